package cn.ixrelia.ju.ellatia.ui.login

import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.config2.AccountRepository
import app.startup.AppInitializer
import cn.ixrelia.ju.ellatia.forgetEarlierToast
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.waitFor
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import cn.ixrelia.ju.ellatia.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
    private lateinit var login: ActivityController<LoginActivity>

    @Before
    fun start() {
        forgetEarlierToast()
        AppInitializer.setPrivateAgreementSigned(app)
        login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup()
        login.get().findViewById<View>(R.id.btn_login_weixin).performClick()
    }

    @After
    fun finish() {
        login.pause().stop().destroy()
        AccountRepository.logout()
    }

    /** Hands the auth answer to the app's WeChat callback activity in the intent WeChat sends. */
    private fun answerFromWechat(code: String?, errCode: Int) {
        val bundle = Bundle()
        SendAuth.Resp().apply { this.code = code; state = "state"; this.errCode = errCode }.toBundle(bundle)
        val wechat = object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
        MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp"
            this.bundle = bundle
        })
        val intent = shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        assertEquals(WXEntryActivity::class.java.name, intent.component!!.className)
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun wechatCodeLogsInAndOpensMain() {
        answerFromWechat("wx-login-code", BaseResp.ErrCode.ERR_OK)
        waitFor { login.get().isFinishing }
        assertTrue(AccountRepository.isLoggedIn())
        assertTrue(ShadowToast.showedToast("登录成功"))
        assertEquals(MainActivity::class.java.name, shadowOf(login.get()).nextStartedActivity.component!!.className)
        // A logged-in user is not shown the login screen again.
        assertTrue(Robolectric.buildActivity(LoginActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun refusedCodeShowsTheServerMessage() {
        answerFromWechat(null, BaseResp.ErrCode.ERR_AUTH_DENIED)
        waitFor { ShadowToast.showedToast("微信授权失败，请重新授权") }
        assertTrue(ShadowToast.showedToast("微信授权失败，请重新授权"))
        assertFalse(AccountRepository.isLoggedIn())
        assertFalse(login.get().isFinishing)
        assertNull(shadowOf(login.get()).nextStartedActivity)
    }
}
