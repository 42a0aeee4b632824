/*
 * Drives the Mine tab of MainActivity under Robolectric against the local test server, both logged
 * in and logged out. A test logs in through the repository if it needs to, opens the tab with
 * startMainOnTab, and then polls the main looper until the tab's first refresh has drawn a chosen
 * state. It then checks view texts, the services list, the clipboard, the latest toast and the
 * activities that taps start. After each test the MainActivity instances it started are destroyed
 * and the account is logged out, so later tests see neither.
 */
package app.ui.mine

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.model.MainPageTabType
import app.account.model.UserInfo
import app.config2.AccountRepository
import app.model.ApiResult
import app.net.repository.AccountRepository as UserRepository
import app.ui.tiktok.destroyStartedMains
import app.ui.tiktok.startMainOnTab
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import cn.ixrelia.ju.ellatia.ui.login.LoginActivity
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity
import cn.ixrelia.ju.ellatia.ui.setting.SettingsActivity
import cn.ixrelia.ju.ellatia.ui.withdrawals.WithdrawalsActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The Mine tab inside MainActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    /**
     * ServerRule starts the server before each test and stops it after, so each test begins on
     * fresh server data.
     */
    @get:Rule
    val server = ServerRule()

    @After
    fun logout() {
        destroyStartedMains()
        // Clears the login that login() saved, so it does not carry into the next test.
        AccountRepository.logout()
    }

    /** A user made through the app's WeChat login (which saves the login). */
    private fun login(): UserInfo =
        (runBlocking { UserRepository.requestLogin("wx-code-mine", "test") } as ApiResult.Success).data.user_info!!

    /** The Mine tab, opened as the router does, once its first refresh has drawn [done]. */
    private fun mineTab(done: (MainActivity) -> Boolean): MainActivity {
        val activity = startMainOnTab(MainPageTabType.MINE)
        // Polls up to 100 rounds. Each round moves the main looper's clock 50 ms and then sleeps
        // 50 ms of real time, because server answers arrive on other threads. If done never holds,
        // the activity is returned anyway and the caller's asserts fail.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done(activity)) break
            Thread.sleep(50)
        }
        return activity
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.services() = findViewById<RecyclerView>(R.id.rv_mine_service)

    @Test
    fun loggedInTabShowsTheUserWalletAndServicesAndCopiesTheInviteCode() {
        val user = login()
        // Waits for both the gold value from the server and a non-empty services list, so every
        // assert below reads a tab that has been fully drawn.
        val tab = mineTab { it.text(R.id.tv_my_gold_value) == "2000" && it.services().adapter!!.itemCount > 0 }
        assertEquals(user.nickname, tab.text(R.id.tv_user_name))
        assertEquals("邀请码： ${user.invite_code}", tab.text(R.id.tv_expiration_date))
        assertEquals(View.GONE, tab.findViewById<View>(R.id.btn_login).visibility)
        assertEquals("0.20", tab.text(R.id.tv_money_value))
        assertEquals("邀请好友", tab.text(R.id.tv_invite_title))
        // Measures and lays out the list at 1080 by 1920, so its first positions have bound view
        // holders for findViewHolderForAdapterPosition to return.
        tab.services().measure(1080, 1920); tab.services().layout(0, 0, 1080, 1920)
        val names = (0 until 4).map {
            tab.services().findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_service_name).text.toString()
        }
        assertEquals(listOf("提现", "帮助中心", "分享好友", "联系客服"), names)

        // Tapping this view is expected to put the invite code on the clipboard and show a toast,
        // and both are checked below.
        tab.findViewById<View>(R.id.tv_renewal).performClick()
        val clipboard = tab.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(user.invite_code, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun serviceInviteWithdrawalsAndSettingsTapsOpenTheirTargets() {
        login()
        val tab = mineTab { it.services().adapter!!.itemCount > 0 }
        tab.services().measure(1080, 1920); tab.services().layout(0, 0, 1080, 1920)
        // Position 0 of the services list is expected to open the same screen as tv_withdrawals
        // below.
        tab.services().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity takes the oldest recorded start off the queue, so each check reads
        // only the start made by the tap just before it.
        assertEquals(WithdrawalsActivity::class.java.name, shadowOf(tab).nextStartedActivity.component!!.className)
        tab.findViewById<View>(R.id.ll_invite).performClick()
        val web = shadowOf(tab).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("EXTRA_URL")!!.endsWith("/h5/invite.html"))
        tab.findViewById<View>(R.id.tv_withdrawals).performClick()
        assertEquals(WithdrawalsActivity::class.java.name, shadowOf(tab).nextStartedActivity.component!!.className)
        tab.findViewById<View>(R.id.tv_setting).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(tab).nextStartedActivity.component!!.className)
    }

    @Test
    fun configWithoutInviteOrBuyVipHidesTheInviteAndTheBuyTapOpensNothingUntilALaterConfigHasThem() {
        // Removes invite and buy_vip from my_page. serve stops the default server and starts one
        // with the changed data on the same port.
        server.serve { getAsJsonObject("my_page").run { remove("invite"); remove("buy_vip") } }
        val tab = mineTab { it.services().adapter!!.itemCount > 0 }
        assertEquals(View.GONE, tab.findViewById<View>(R.id.ll_invite).visibility)
        tab.findViewById<View>(R.id.tv_buy_vip).performClick()
        // Null here means the tap started no activity at all.
        assertNull(shadowOf(tab).nextStartedActivity)

        // An empty change serves the unchanged data again, so the next refresh gets both entries
        // back.
        server.serve {}
        // Starts the refresh layout's refresh, after which the invite view is expected to become
        // visible.
        tab.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        waitFor { tab.findViewById<View>(R.id.ll_invite).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.ll_invite).visibility)
        tab.findViewById<View>(R.id.tv_buy_vip).performClick()
        assertTrue(shadowOf(tab).nextStartedActivity.getStringExtra("EXTRA_URL")!!.endsWith("/h5/vip.html"))
    }

    @Test
    fun logoutOnTheOpenTabShowsTheLoginButton() {
        login()
        val tab = mineTab { it.services().adapter!!.itemCount > 0 }
        // Logs out while the tab is still open. Idling the main looper next lets the tab react
        // before the asserts run.
        AccountRepository.logout()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.btn_login).visibility)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.tv_user_name).visibility)
    }

    @Test
    fun loggedOutTabShowsTheLoginButtonThatOpensLogin() {
        // With no login, the tab is drawn for a logged-out user, and its services list still holds
        // four entries.
        val tab = mineTab { it.services().adapter!!.itemCount > 0 }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.btn_login).visibility)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.tv_user_name).visibility)
        assertEquals(4, tab.services().adapter!!.itemCount)
        tab.findViewById<View>(R.id.btn_login).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(tab).nextStartedActivity.component!!.className)
    }
}
