package cn.ixrelia.ju.ellatia.ui.guide

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.common.network.storage.prefs.SpUtils
import app.config2.AccountRepository
import app.network.DeviceInfo
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.agreeToPrivacy
import cn.ixrelia.ju.ellatia.launchApp
import cn.ixrelia.ju.ellatia.ui.login.LoginActivity
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.net.repository.AccountRepository as AccountRemoteRepository

/** A first start: after the privacy dialog, the four guide pages; the click area on the last one records the guide version and leaves. */
@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {

    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun logout() = AccountRepository.logout()

    /** Launches the app, agrees, opens the guide the splash starts, swipes to the last page and taps its click area; returns what it started. */
    private fun finishGuide(): String {
        val splash = launchApp()
        agreeToPrivacy()
        val opened = shadowOf(splash).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, opened.component!!.className)
        val guide = Robolectric.buildActivity(GuideActivity::class.java, opened).setup().get()
        val pager = guide.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(4, pager.adapter!!.itemCount)
        pager.currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(3)!!.itemView
        page.findViewById<View>(R.id.click_span).performClick()
        // Read as the splash reads it.
        assertEquals(DeviceInfo.getVersionCode(app), SpUtils.get(app, "PREF_LAST_SHOW_GUIDE_VERSION", 0))
        assertTrue(guide.isFinishing)
        return shadowOf(guide).nextStartedActivity.component!!.className
    }

    @Test
    fun lastPageLoggedOutOpensLogin() {
        assertEquals(LoginActivity::class.java.name, finishGuide())
    }

    @Test
    fun lastPageLoggedInOpensMain() {
        runBlocking { AccountRemoteRepository.requestLogin("guide-code", "0") }
        assertTrue(AccountRepository.isLoggedIn())
        assertEquals(MainActivity::class.java.name, finishGuide())
    }
}
