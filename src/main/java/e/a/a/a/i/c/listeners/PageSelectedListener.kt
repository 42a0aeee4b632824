/*
 * Forwards only ViewPager page selection to one lambda; scrolling and scroll-state callbacks are
 * ignored.
 */
package e.a.a.a.i.c.listeners

import androidx.viewpager.widget.ViewPager

class PageSelectedListener(private val pageSelectedAction: (position: Int) -> Unit) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
        // no-op
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // no-op
    }

    override fun onPageSelected(position: Int) {
        // position is the index of the newly selected page.
        pageSelectedAction(position)
    }
}
