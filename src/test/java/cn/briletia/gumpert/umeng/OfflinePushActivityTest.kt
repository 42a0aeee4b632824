package cn.briletia.gumpert.umeng

import android.content.Intent
import android.os.Looper
import app.activity.ActivityStack
import app.base.ui.DeepLinkRedirectActivity
import app.net.repository.WalletRepository
import app.push.UmengManager
import app.startup.AppInitializer
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.ui.splash.SplashActivity
import cn.ixrelia.ju.ellatia.ui.withdrawals.WithdrawalsActivity
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Push, after the user has agreed to the privacy terms (which runs the push setup): a notification
 * click reaches OfflinePushActivity as the push channel hands it over, and its target opens through
 * DeepLinkRedirectActivity and the page router; the device token goes with every request.
 */
@RunWith(RobolectricTestRunner::class)
class OfflinePushActivityTest {

    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun agree() {
        // The list of open screens is process-wide; each test starts with none open.
        ActivityStack.activities.clear()
        AppInitializer.setPrivateAgreementSigned(app)
        idle()
    }

    /**
     * A notification click carrying [body], run as the system runs the screens it starts: returns the
     * redirect screen's intent and the screens that the redirect opened, topmost first.
     */
    private fun click(body: String): Pair<Intent, List<String>> {
        val intent = Intent(app, OfflinePushActivity::class.java).putExtra("body", body)
        assertTrue(Robolectric.buildActivity(OfflinePushActivity::class.java, intent).setup().get().isFinishing)
        val redirect = shadowOf(app).nextStartedActivity
        assertEquals(DeepLinkRedirectActivity::class.java.name, redirect.component!!.className)
        assertTrue(Robolectric.buildActivity(DeepLinkRedirectActivity::class.java, redirect).setup().get().isFinishing)
        idle()
        return redirect to generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
    }

    @Test
    fun clickOpensTheDeepLinkTargetOverTheSplash() {
        val (_, opened) = click("""{"extra":{"push_target_url":"ellatia://withdraw"}}""")
        assertEquals(listOf(WithdrawalsActivity::class.java.name, SplashActivity::class.java.name), opened)
    }

    @Test
    fun badBodyOpensOnlyTheSplash() {
        val (redirect, opened) = click("不是消息")
        assertEquals("", redirect.getStringExtra(DeepLinkRedirectActivity.EXTRA_PUSH_TARGET_URL))
        assertEquals(listOf(SplashActivity::class.java.name), opened)
    }

    @Test
    fun setupKeepsTheDeviceTokenAndSendsItWithRequests() {
        assertEquals(app.getString(cn.ixrelia.ju.ellatia.R.string.ummeng_app_key), UMConfigure.sAppkey)
        val token = UmengManager.getDeviceToken(app)
        assertTrue(token.isNotEmpty())
        runBlocking { WalletRepository.getWithdrawalsConfig() }
        assertEquals(token, server.server.lastHeaders["X-Push-Token"])
        assertEquals(UmengManager.getOaid(app), server.server.lastHeaders["X-Oaid"])
    }
}
