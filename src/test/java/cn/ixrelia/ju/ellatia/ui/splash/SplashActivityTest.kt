/*
 * Starts the launcher through launchApp and checks where it sends the user on a first start and on
 * later ones. A first start shows the privacy dialog: agreeing records the signature and opens the
 * guide, while declining ends the process. Later starts, prepared by pastFirstStart, show no
 * dialog and open main for a logged-in user, login for a visitor, or the page of a redirect link.
 * One test walks splash, guide and main in turn against a changed server config until the forced
 * update dialog shows.
 */
package cn.ixrelia.ju.ellatia.ui.splash

import android.app.Activity
import android.content.ContextWrapper
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.account.model.UpData
import app.agreement.UserAgreementDialog
import app.base.BaseApplication
import app.common.network.storage.prefs.savePreference
import app.config2.AccountRepository
import app.config2.AppConfigManager
import app.network.DeviceInfo
import app.startup.AppInitializer
import app.ui.dialog2.UpdateDialog
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.agreeToPrivacy
import cn.ixrelia.ju.ellatia.launchApp
import cn.ixrelia.ju.ellatia.pastFirstStart
import cn.ixrelia.ju.ellatia.refreshingConfig
import cn.ixrelia.ju.ellatia.ui.guide.GuideActivity
import cn.ixrelia.ju.ellatia.ui.login.LoginActivity
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity
import cn.ixrelia.ju.ellatia.waitFor
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.security.Permission
import app.net.repository.AccountRepository as AccountRemoteRepository

/** The launcher as the system starts it: the privacy dialog and the guide on a first start, then main, login or a redirect URL. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Answers the login and config requests made during startup.
     */
    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Tests may log in; logging out makes the next test start as a visitor.
     */
    @After
    fun logout() = AccountRepository.logout()

    /**
     * The cast throws if the latest dialog is of another type.
     */
    private fun agreementDialog() = ShadowDialog.getLatestDialog() as UserAgreementDialog

    /**
     * Pops the next started intent; the !! fail the test when nothing was started or the intent
     * has no component.
     */
    private fun opened(activity: Activity) = shadowOf(activity).nextStartedActivity.component!!.className

    @Test
    fun agreeingRecordsTheSignatureAndOpensTheGuide() {
        val splash = launchApp()
        agreeToPrivacy()
        assertTrue(AppInitializer.isPrivateAgreementSigned(app))
        assertEquals(GuideActivity::class.java.name, opened(splash))
        // The splash finishes once it has handed over.
        assertTrue(splash.isFinishing)
    }

    @Test
    @Suppress("DEPRECATION")
    fun decliningLeavesTheApp() {
        val splash = launchApp()
        var exitStatus: Int? = null
        // Declining ends the process: for this one click, the exit is turned into an exception.
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // An empty checkPermission lets every other check pass, so only the exit is refused.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exitStatus = status
                throw SecurityException("exit $status")
            }
        })
        try {
            // The exit triggered by the click surfaces here as the SecurityException, which is
            // caught and ignored.
            agreementDialog().findViewById<View>(R.id.tv_cancel).performClick()
        } catch (e: SecurityException) {
        } finally {
            // Restored in finally, so later code runs under the previous manager.
            System.setSecurityManager(previous)
        }
        // Declining exits with status 0 and records no signature.
        assertEquals(0, exitStatus)
        assertFalse(AppInitializer.isPrivateAgreementSigned(app))
        // Nothing else is opened.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /** A later start: no dialog, and no guide for a version whose guide was seen. */
    private fun laterStart(): Activity {
        pastFirstStart()
        val splash = launchApp()
        // No dialog of any kind shows, not only no privacy dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        return splash
    }

    @Test
    fun laterStartOfALoggedInUserOpensMain() {
        runBlocking { AccountRemoteRepository.requestLogin("splash-code", "0") }
        assertEquals(MainActivity::class.java.name, opened(laterStart()))
    }

    @Test
    fun laterStartWithARedirectUrlOpensThatPageInsteadOfMain() {
        runBlocking { AccountRemoteRepository.requestLogin("splash-code", "0") }
        pastFirstStart()
        val page = app.getString(R.string.online_host) + "h5/page.html"
        // The router link carries the page URL encoded, so the page's own query stays inside the
        // url parameter.
        val splash = launchApp { putExtra(SplashActivity.EXTRA_REDIRECT_URL, "ellatia://web?url=${Uri.encode(page)}&title=T1") }
        val opened = shadowOf(splash).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        assertEquals(page, opened.getStringExtra(WebViewActivity.EXTRA_URL))
        assertEquals("T1", opened.getStringExtra(WebViewActivity.EXTRA_TITLE))
        // Only the web page opens; main is not started after it.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun startAfterAnUpdateFetchesTheConfigSoMainShowsAForcedUpdate() {
        // The stand-in now asks for a forced update; the app's own config is put back afterwards.
        server.serve { getAsJsonObject("app_config").add("force_update", Gson().toJsonTree(UpData(2, "必须更新"))) }
        val previousConfig = AppConfigManager.config
        // AppConfigManager.config is process-wide, so it is put back in finally even when an
        // assertion fails.
        try {
            runBlocking { AccountRemoteRepository.requestLogin("update-code", "0") }
            // With the agreement already signed, no privacy dialog shows.
            AppInitializer.setPrivateAgreementSigned(app)
            // The guide was last seen one version back, as after an update, so the guide shows
            // again.
            app.savePreference(GuideActivity.LAST_SHOW_GUIDE_VERSION_KEY, DeviceInfo.versionCode(app) - 1)
            // Launching inside refreshingConfig fetches the changed config with the forced update.
            val splash = refreshingConfig { launchApp() }
            val guide = Robolectric.buildActivity(GuideActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            // Index 3, the fourth page, holds the view whose click leaves the guide.
            val pager = guide.findViewById<ViewPager2>(R.id.view_pager).apply { currentItem = 3 }
            // Lets the pager bind that page, so its view holder exists.
            shadowOf(Looper.getMainLooper()).idle()
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.click_span).performClick()
            // A fresh process starts with no clipboard check done.
            BaseApplication.clipboardCheckState = 0
            // Main is built from the intent the guide started.
            val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(guide).nextStartedActivity).setup()
            // Only an update dialog whose base context is this main activity counts.
            val dialog = { ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>().singleOrNull { (it.context as ContextWrapper).baseContext === main.get() } }
            waitFor { dialog() != null }
            assertTrue(dialog()!!.isShowing)
            // The hidden close icon marks the dialog as forced.
            assertEquals(View.GONE, dialog()!!.findViewById<View>(R.id.iv_close).visibility)
            // Torn down here, because no @After handles this activity.
            main.pause().stop().destroy()
        } finally {
            AppConfigManager.config = previousConfig
        }
    }

    @Test
    fun laterStartOfAVisitorOpensLogin() {
        assertEquals(LoginActivity::class.java.name, opened(laterStart()))
    }
}
