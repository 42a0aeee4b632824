package app.net.repository

import app.account.model.LoginResponse
import app.account.model.UserInfo
import app.config2.AccountRepository as UserManager
import app.event2.UserLogoutEvent
import app.model.ApiResult
import androidx.lifecycle.Observer
import cn.ixrelia.ju.ellatia.ServerRule
import com.google.gson.JsonObject
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Each repository call of app/net/repository through ApiNetworkConfig against the server stand-in,
 * compared with the stand-in's data file.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {

    @get:Rule
    val server = ServerRule()

    /**
     * Expected values come from stubs/server/data.json rather than literals.
     */
    private val data: JsonObject = File("stubs/server/data.json").reader().use { Gson().fromJson(it, JsonObject::class.java) }

    @After
    fun logout() = UserManager.logout()

    /**
     * The second argument ends up as the user's source, as wechatLoginSavesTheNewUserAndToken
     * checks.
     */
    private fun login(code: String) = runBlocking { AccountRepository.requestLogin(code, "test-channel") }

    /**
     * A null or error result fails with a cast exception rather than an assertion message.
     */
    private fun <T : Any> success(result: ApiResult<T>?) = (result as ApiResult.Success<T>).data

    /**
     * Titles of the objects in the array called name under parent, in file order.
     */
    private fun titles(name: String, parent: JsonObject = data) = parent[name].asJsonArray.map { it.asJsonObject["title"].asString }

    @Test
    fun wechatLoginSavesTheNewUserAndToken() {
        val login = success(login("wx-code-1"))
        assertTrue(UserManager.isLoggedIn())
        assertEquals(login.token, UserManager.getToken())
        assertEquals("test-channel", UserManager.getUserInfo()!!.source)
    }

    @Test
    fun userInfoIsTheUserTheTokenSelects() {
        login("wx-code-1")
        // The second login replaces the stored token, so getUserInfo must return the second user,
        // not the first.
        val second = success(login("wx-code-2"))
        assertEquals(second.user_info!!.id, success(runBlocking { AccountRepository.getUserInfo() }).user_info!!.id)
    }

    @Test
    fun unregisterDeletesTheUserOnTheServer() {
        login("wx-code-1")
        // After unregistering, the old token no longer selects a user, and the server answers with
        // status 101.
        success(runBlocking { AccountRepository.requestUnregister() })
        val error = runBlocking { AccountRepository.getUserInfo() } as ApiResult.Error
        assertEquals(101, error.exception.status)
    }

    @Test
    fun refusedCodeIsAnErrorWithTheServersStatusAndDetail() {
        login("wx-code-1")
        UserManager.logout()
        val error = login("wx-code-1") as ApiResult.Error
        assertEquals(400, error.exception.status)
        assertEquals("微信授权失败，请重新授权", error.exception.msg)
        assertFalse(UserManager.isLoggedIn())
    }

    @Test
    fun unknownTokenLogsTheUserOut() {
        // The server does not know this token. The call must fail with 101, post exactly one
        // UserLogoutEvent and clear the stored login.
        UserManager.saveLogin(LoginResponse("unknown-token", 0, UserInfo(id = 1)))
        var events = 0
        val observer = Observer<UserLogoutEvent> { events++ }
        // observeForever needs no lifecycle owner. The observer is removed right after the call,
        // so later events are not counted.
        LiveEventBus.get(UserLogoutEvent::class.java).observeForever(observer)
        val error = runBlocking { MinePageRepository.requestMinePageConfig() } as ApiResult.Error
        LiveEventBus.get(UserLogoutEvent::class.java).removeObserver(observer)
        assertEquals(101, error.exception.status)
        assertEquals(1, events)
        assertFalse(UserManager.isLoggedIn())
    }

    @Test
    fun myPageIsTheLoggedInUsersPage() {
        val user = success(login("wx-code-1")).user_info!!
        val page = success(runBlocking { MinePageRepository.requestMinePageConfig() })
        assertEquals(user.id, page.user_info!!.id)
        // A new user's page shows the starting gold from new_user_gold_coin.
        assertEquals(data["new_user_gold_coin"].asInt, page.gold_coin)
        assertEquals(titles("icons", data["my_page"].asJsonObject), page.icons!!.map { it.title })
    }

    @Test
    fun walletIsTheLoggedInUsersBalance() {
        login("wx-code-1")
        assertEquals(data["new_user_gold_coin"].asInt, success(runBlocking { WalletRepository.getWallet() }).gold_coin)
    }

    @Test
    fun withdrawalConfigListsTheOptions() {
        // Options are compared by their amount strings, in server order.
        val options = data["withdrawal"].asJsonObject["money"].asJsonArray.map { it.asJsonObject["amount"].asString }
        assertEquals(options, success(runBlocking { WalletRepository.getWithdrawalsConfig() }).money.map { it.amount })
    }

    @Test
    fun initConfigListsTheTabs() {
        // requestTabInfo(1) returns tabs whose titles equal app_config.tab in order.
        assertEquals(titles("tab", data["app_config"].asJsonObject), success(runBlocking { AppCommonRepository.requestTabInfo(1) }).tab.map { it.title })
    }

    @Test
    fun launchConfigListsTheCategoriesInSequence() {
        // The server orders categories by their sequence field, whatever their order in the file.
        val themes = data["categories"].asJsonArray.map { it.asJsonObject }.sortedBy { it["sequence"].asInt }.map { it["theme"].asString }
        assertEquals(themes, success(runBlocking { HomeRepository.requestHomePageInfo("1") }).we_article_news_classify.map { it.theme })
    }

    @Test
    fun articlePagesFollowEachOther() {
        val category = data["categories"].asJsonArray[0].asJsonObject
        val all = category["articles"].asJsonArray.map { it.asJsonObject["summary"].asString }
        // Pages 1 and 2 joined must equal the first 20 articles in order, with no gap and no
        // repeat between them.
        val pages = (1..2).flatMap { page ->
            success(runBlocking { HomeRepository.requestHomePageArticles(category["id"].asInt, page) }).articles.map { it.summary }
        }
        assertEquals(all.take(20), pages)
    }
}
