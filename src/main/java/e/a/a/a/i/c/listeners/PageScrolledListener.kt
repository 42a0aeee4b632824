/*
 * Forwards only ViewPager scroll progress to one lambda, ignoring scroll-state changes and page
 * selection.
 */
package e.a.a.a.i.c.listeners

import androidx.viewpager.widget.ViewPager

class PageScrolledListener(private val pageScrolledAction: (position: Int, positionOffset: Float) -> Unit) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
        // no-op
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // The pixel offset is dropped; positionOffset lies in [0, 1) past the page at position.
        pageScrolledAction(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        // no-op
    }
}
