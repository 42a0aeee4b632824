package cn.ixrelia.ju.ellatia.ui.splash

import android.app.Activity
import android.view.View
import app.agreement.UserAgreementDialog
import app.config2.AccountRepository
import app.startup.AppInitializer
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.agreeToPrivacy
import cn.ixrelia.ju.ellatia.launchApp
import cn.ixrelia.ju.ellatia.pastFirstStart
import cn.ixrelia.ju.ellatia.ui.guide.GuideActivity
import cn.ixrelia.ju.ellatia.ui.login.LoginActivity
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.security.Permission
import app.net.repository.AccountRepository as AccountRemoteRepository

/** The launcher as the system starts it: the privacy dialog and the guide on a first start, then main or login. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun logout() = AccountRepository.logout()

    private fun agreementDialog() = ShadowDialog.getLatestDialog() as UserAgreementDialog

    private fun opened(activity: Activity) = shadowOf(activity).nextStartedActivity.component!!.className

    @Test
    fun agreeingRecordsTheSignatureAndOpensTheGuide() {
        val splash = launchApp()
        agreeToPrivacy()
        assertTrue(AppInitializer.isPrivateAgreementSigned(app))
        assertEquals(GuideActivity::class.java.name, opened(splash))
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
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exitStatus = status
                throw SecurityException("exit $status")
            }
        })
        try {
            agreementDialog().findViewById<View>(R.id.tv_cancel).performClick()
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(previous)
        }
        assertEquals(0, exitStatus)
        assertFalse(AppInitializer.isPrivateAgreementSigned(app))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /** A later start: no dialog, and no guide for a version whose guide was seen. */
    private fun laterStart(): Activity {
        pastFirstStart()
        val splash = launchApp()
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        return splash
    }

    @Test
    fun laterStartOfALoggedInUserOpensMain() {
        runBlocking { AccountRemoteRepository.requestLogin("splash-code", "0") }
        assertEquals(MainActivity::class.java.name, opened(laterStart()))
    }

    @Test
    fun laterStartOfAVisitorOpensLogin() {
        assertEquals(LoginActivity::class.java.name, opened(laterStart()))
    }
}
