package cn.ixrelia.ju.ellatia.widget.video

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose pages follow each other from top to bottom: the pages are laid out across and
 * drawn one below the other, and a vertical drag is handed to the pager as a horizontal one.
 */
class VerticalViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    init {
        setPageTransformer(true) { page, position ->
            // Undo the horizontal offset and place the page by its position vertically instead.
            page.translationX = page.width * -position
            page.translationY = if (position in -1f..1f) position * page.height else 0f
            page.visibility = if (position in -1f..1f) View.VISIBLE else View.INVISIBLE
        }
        overScrollMode = OVER_SCROLL_NEVER
    }

    /** Swaps the x and y of an event, scaled to the view's size. */
    private fun swapXY(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        ev.setLocation(ev.y / height * width, ev.x / width * height)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        // The event goes on to the children, so it gets its own coordinates back.
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = super.onTouchEvent(swapXY(ev))
}
