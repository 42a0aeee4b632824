/*
 * Relays pager events to TiktokFragment. Selecting a new page starts its playback, and
 * scroll-state changes report the current position and direction to the fragment's progress store.
 */
package app.ui.tiktok

import androidx.viewpager.widget.ViewPager
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.widget.video.VerticalViewPager

class TiktokPageListener(val parent: TiktokFragment) : ViewPager.SimpleOnPageChangeListener() {
    private var lastPosition = 0
    private var scrollUp = false

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // Remembers the page the drag started from.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) lastPosition = (parent.findViewCached(R.id.mViewPager) as VerticalViewPager).currentItem
        // Once idle, the move is final. Other states only preview it.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            parent.urlResolver!!.commitPosition(parent.currentPosition, scrollUp)
        } else {
            parent.urlResolver!!.previewPosition(parent.currentPosition, scrollUp)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        // Offsets for the page the drag started from leave scrollUp as it was. Dragging from 5
        // toward 6 reports position 5, so the previous direction is kept.
        if (position == lastPosition) {
            return
        }
        // Dragging from page 5 toward 4 reports position 4, so 4 < 5 makes scrollUp true.
        scrollUp = position < lastPosition
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // A reselect of the playing page would otherwise restart the player.
        if (position == parent.currentPosition) {
            return
        }
        parent.startPlayback(position)
    }
}
