/*
 * Provides startMainOnTab and destroyStartedMains, which other test classes share, and tests the
 * video feed tab. startMainOnTab refreshes the tab config and waits until it has tabs. It then
 * starts MainActivity on the requested tab and records its controller in startedMains.
 * destroyStartedMains ends each recorded activity and empties the list, so a test that starts
 * mains must call it afterwards. The feed tests find the pager, map its attached children to view
 * holders by position, and read each page's player URL by reflection.
 */
package app.ui.tiktok

import android.content.Intent
import android.os.Looper
import app.account.model.MainPageTabType
import app.config2.AppConfigManager
import app.feed.pager.VideoPagerAdapter
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import cn.ixrelia.ju.ellatia.widget.video.VerticalViewPager
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import xyz.doikki.videoplayer.player.BaseVideoView
import java.time.Duration

/** Starts MainActivity as the splash does (tab config refreshed from the server), on the tab the router names. */
internal fun startMainOnTab(tab: MainPageTabType): MainActivity {
    // Every media source the shadow player opens reports a 10000 ms duration and zero preparation
    // delay, so players can start without real media.
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10000, 0) }
    AppConfigManager.refreshTabInfo()
    // Polls up to 100 times with a 50 ms sleep each, because the tab list arrives from the server
    // on another thread. If the list never fills, MainActivity is started anyway.
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (AppConfigManager.getTabList().isNotEmpty()) break
        Thread.sleep(50)
    }
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra(MainActivity.EXTRA_JUMP_TO_TAB, tab)
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    // Recorded so that destroyStartedMains can end this activity after the test.
    startedMains += controller
    shadowOf(Looper.getMainLooper()).idle()
    return controller.get()
}

private val startedMains = mutableListOf<ActivityController<MainActivity>>()

/** Ends the main screens startMainOnTab started, so that they stop answering app-wide events in later tests. */
internal fun destroyStartedMains() {
    // An activity that a test already destroyed is left alone. Each other one is taken through the
    // lifecycle in order before the list is cleared.
    startedMains.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    startedMains.clear()
}

/**
 * Reads the private mUrl field of BaseVideoView by reflection, and gives null when no URL was set.
 */
internal fun urlOf(player: BaseVideoView<*>): String? =
    BaseVideoView::class.java.getDeclaredField("mUrl").apply { isAccessible = true }.get(player) as String?

@RunWith(RobolectricTestRunner::class)
class TiktokFragmentTest {

    @get:Rule
    val server = ServerRule()

    @After
    fun close() = destroyStartedMains()

    private lateinit var pager: VerticalViewPager

    private fun openFeed() {
        val fragment = startMainOnTab(MainPageTabType.MEDIA).supportFragmentManager.fragments
            .filterIsInstance<TiktokFragment>().single()
        pager = fragment.requireView().findViewById(R.id.mViewPager)
    }

    // Each pager child carries its VideoPagerAdapter.ViewHolder as its tag. single fails if the
    // page for the position is not attached or appears twice.
    private fun page(position: Int) = (0 until pager.childCount).map { pager.getChildAt(it).tag as VideoPagerAdapter.ViewHolder }
        .single { it.position == position }

    // The player is expected to be the first child of the page's container.
    private fun playerOn(position: Int) = page(position).containerView.getChildAt(0) as BaseVideoView<*>

    private fun swipeTo(position: Int) {
        // Setting currentItem and then idling the looper lets page selection and the player start
        // run before the asserts.
        pager.currentItem = position
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun feedShowsTheAssetVideosAndPlaysTheSelectedOne() {
        openFeed()
        // The served data is expected to give five videos.
        assertEquals(5, pager.adapter!!.count)
        assertEquals("清晨的海边", page(0).titleView.text.toString())
        assertTrue(urlOf(playerOn(0))!!.endsWith("/media/tiktok/1.mp4"))
        assertTrue(playerOn(0).isPlaying)

        swipeTo(2)
        assertEquals("山间小路骑行", page(2).titleView.text.toString())
        assertTrue(urlOf(playerOn(2))!!.endsWith("/media/tiktok/3.mp4"))
        assertTrue(playerOn(2).isPlaying)
    }

    @Test
    fun aVideoReturnedToResumesWhereItWasLeft() {
        openFeed()
        // Three seconds of the first video watched, its position read by nothing but the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        swipeTo(1)
        swipeTo(0)
        assertTrue(playerOn(0).isPlaying)
        // Three seconds of looper time were watched, so a resumed position between 2000 and 3500
        // ms allows some slack around 3000.
        assertTrue(playerOn(0).currentPosition in 2000..3500)
    }
}
