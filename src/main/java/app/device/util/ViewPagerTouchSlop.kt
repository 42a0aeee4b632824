package app.device.util

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager2 触摸滑动阈值调整工具类
 *
 * <p>
 * 通过反射修改 ViewPager2 内部 RecyclerView 的 mTouchSlop 值
 * </p>
 */
object ViewPagerTouchSlop {

    /**
     * 增加 ViewPager2 的触摸滑动阈值
     *
     * <p>
     * 反射修改 ViewPager2 内部 RecyclerView 的 mTouchSlop 值
     * 增大至原来的 3 倍
     * </p>
     */
    fun ViewPager2.increaseTouchSlop() {
        // Any failure, whether a missing field or an unexpected type, is swallowed and the slop
        // stays as it was.
        try {
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView").apply { isAccessible = true }
            val recyclerView = recyclerViewField.get(this) as RecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }
            val touchSlop = touchSlopField.get(recyclerView) as Int
            // Tripling is applied to the current value, so a slop of 8 becomes 24; a second call
            // makes it 72.
            touchSlopField.set(recyclerView, touchSlop * 3)
        } catch (ignore: Exception) { }
    }
}
