/*
 * Turns off the edge glow of a pager by setting OVER_SCROLL_NEVER on its first child, but only
 * when that child is a RecyclerView; a pager with no children or another first child is left as it
 * is.
 */
package app.ellatia.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager 滑动到头部/尾部时禁用过度滚动效果
 */
object OverScrollHelper {

    fun disableOverScroll(viewPager: ViewPager){
        if (viewPager.childCount > 0) {
            val realView = viewPager.getChildAt(0)
            if (realView is RecyclerView) {
                realView.setOverScrollMode(View.OVER_SCROLL_NEVER)
            }
        }
    }

    fun disableOverScroll(viewPager2: ViewPager2){
        if (viewPager2.childCount > 0) {
            val realView = viewPager2.getChildAt(0)
            if (realView is RecyclerView) {
                realView.setOverScrollMode(View.OVER_SCROLL_NEVER)
            }
        }
    }
}
