/*
 * Tests WeChat login end to end without WeChat installed. A test builds the login screen and taps
 * its WeChat button, then reads back by reflection the state that the view model sent. It sends an
 * auth answer carrying that state through the WeChat SDK's message channel, from a context that
 * reports the WeChat package, and builds WXEntryActivity from the resulting intent. Each test then
 * checks toasts, the login state, the server's last request headers or the next started activity.
 * Before each test the earlier toast is forgotten and the privacy agreement is signed; after each
 * test the login screen is destroyed and the account logged out.
 */
package cn.ixrelia.ju.ellatia.ui.login

import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.config2.AccountRepository
import app.router.PageRouter
import app.startup.AppInitializer
import cn.ixrelia.ju.ellatia.forgetEarlierToast
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.waitFor
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity
import cn.ixrelia.ju.ellatia.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import e.b.a.a.G.login.LoginViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** WeChat login: the button asks WeChat, WeChat answers through wxapi.WXEntryActivity, the server logs in. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by start(). finish() uses it, so every test must call start() first.
     */
    private lateinit var login: ActivityController<LoginActivity>

    @Before
    fun agree() {
        // Otherwise the toast lookups below could see a toast that an earlier test left.
        forgetEarlierToast()
        AppInitializer.setPrivateAgreementSigned(app)
    }

    @After
    fun finish() {
        login.pause().stop().destroy()
        AccountRepository.logout()
    }

    /** Opens the login screen with [intent] and taps the WeChat button. */
    private fun start(intent: Intent = Intent(app, LoginActivity::class.java)) {
        login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        login.get().findViewById<View>(R.id.btn_login_weixin).performClick()
    }

    /** The state that the button's auth request carried, which WeChat echoes in its answer. */
    private fun sentState() = LoginViewModel::class.java.getDeclaredField("wxState").run {
        // ViewModelProvider on the same activity returns the existing LoginViewModel, so this is
        // the state that the button's request used.
        isAccessible = true
        get(ViewModelProvider(login.get())[LoginViewModel::class.java]) as String
    }

    /** Hands the auth answer to the app's WeChat callback activity in the intent WeChat sends. */
    private fun answerFromWechat(code: String?, errCode: Int, state: String = sentState()) {
        val bundle = Bundle()
        // SendAuth.Resp writes its code, state and errCode into the bundle, which is then sent as
        // the WeChat answer.
        SendAuth.Resp().apply { this.code = code; this.state = state; this.errCode = errCode }.toBundle(bundle)
        // Overrides the package name so that the message is sent as from the WeChat package rather
        // than from the app.
        val wechat = object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
        MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp"
            this.bundle = bundle
        })
        // The start that the SDK made is taken from Robolectric's record, and the wx_token_key
        // extra is added before WXEntryActivity is built from it.
        val intent = shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        assertEquals(WXEntryActivity::class.java.name, intent.component!!.className)
        // WXEntryActivity is expected to pass the answer on and finish at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun wechatCodeLogsInAndOpensMain() {
        start()
        answerFromWechat("wx-login-code", BaseResp.ErrCode.ERR_OK)
        // Waits for the login screen to finish, which follows the server's login answer on another
        // thread.
        waitFor { login.get().isFinishing }
        assertTrue(AccountRepository.isLoggedIn())
        assertTrue(ShadowToast.showedToast("登录成功"))
        assertEquals(MainActivity::class.java.name, shadowOf(login.get()).nextStartedActivity.component!!.className)
        // A logged-in user is not shown the login screen again.
        assertTrue(Robolectric.buildActivity(LoginActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun cancelledOrForeignAnswersToastAndSendNothing() {
        start()
        // Keeps the headers object of the last request, so the assertSame below proves that no
        // later request replaced it.
        val lastRequest = server.server.lastHeaders
        answerFromWechat("wx-cancelled", BaseResp.ErrCode.ERR_USER_CANCEL)
        waitFor { ShadowToast.showedToast("微信登录已取消") }
        assertTrue(ShadowToast.showedToast("微信登录已取消"))
        // The OK code here carries a state the button never sent, and it is expected to fail with
        // a toast and send no request.
        answerFromWechat("wx-foreign", BaseResp.ErrCode.ERR_OK, state = "another request")
        waitFor { ShadowToast.showedToast("微信登录失败") }
        assertTrue(ShadowToast.showedToast("微信登录失败"))
        // Time enough for a request, had one been sent.
        Thread.sleep(500)
        // Runs any main-looper work that was posted during the sleep.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(lastRequest, server.server.lastHeaders)
        assertFalse(AccountRepository.isLoggedIn())
        assertFalse(login.get().isFinishing)
    }

    @Test
    fun refusedCodeShowsTheServerMessage() {
        start()
        // An empty code is expected to make the server refuse the login and answer with the
        // message checked below.
        answerFromWechat("", BaseResp.ErrCode.ERR_OK)
        waitFor { ShadowToast.showedToast("微信授权失败，请重新授权") }
        assertTrue(ShadowToast.showedToast("微信授权失败，请重新授权"))
        assertFalse(AccountRepository.isLoggedIn())
        assertFalse(login.get().isFinishing)
        assertNull(shadowOf(login.get()).nextStartedActivity)
    }

    @Test
    fun pageThatNeedsLoginOpensAfterTheLogin() {
        // The page URL is built from the app's host setting, so it points at the test server.
        val url = app.getString(R.string.online_host) + "h5/task.html"
        // With need_login=1 the router is expected to open the login screen carrying the page.
        // That recorded intent is the one used to start the login screen next.
        assertTrue(PageRouter.open(app, "ellatia://web?need_login=1&url=${Uri.encode(url)}"))
        start(shadowOf(app).nextStartedActivity)
        answerFromWechat("wx-page-code", BaseResp.ErrCode.ERR_OK)
        waitFor { login.get().isFinishing }
        // After the login, the login screen is expected to open the page with the same URL it was
        // given.
        val page = shadowOf(login.get()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals(url, page.getStringExtra(WebViewActivity.EXTRA_URL))
    }
}
