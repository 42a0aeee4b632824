package cn.ixrelia.ju.ellatia.ui.splash

import android.app.Activity
import android.os.Looper
import android.view.View
import app.agreement.UserAgreementDialog
import app.startup.AppInitializer
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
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

/** The launcher as the system starts it: the privacy dialog on a first start, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()

    private fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun agreementDialog() = ShadowDialog.getLatestDialog() as UserAgreementDialog

    private fun agree() {
        agreementDialog().findViewById<View>(R.id.tv_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun agreeingRecordsTheSignatureAndOpensMain() {
        val splash = launch()
        agree()
        assertTrue(AppInitializer.isPrivateAgreementSigned(app))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    @Suppress("DEPRECATION")
    fun decliningLeavesTheApp() {
        val splash = launch()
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

    @Test
    fun secondStartSkipsTheDialog() {
        launch()
        agree()
        val second = launch()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }
}
