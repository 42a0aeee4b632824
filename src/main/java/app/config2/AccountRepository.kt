/*
 * Keeps the logged-in user and API token in memory, mirrors both into preferences through SpUtils
 * under two keys, and restores them when the object is first touched. saveLogin, updateUserInfo
 * and logout write preferences first, then the fields, then post a login, info-update or logout
 * event on LiveEventBus so other screens can react. Unregistering and refreshing run the remote
 * call in a WorkerScope coroutine on the IO dispatcher. They switch to Main before calling logout
 * or updateUserInfo. Writers are @Synchronized on the object, while readers read the @Volatile
 * fields without locking.
 */
package app.config2

import android.content.Context
import app.account.model.LoginResponse
import app.account.model.UserInfo
import app.net.repository.AccountRepository as AccountRemoteRepository
import app.base.BaseApplication
import app.coroutines.WorkerScope
import app.event2.UserInfoUpdateEvent
import app.event2.UserLoginEvent
import app.event2.UserLogoutEvent
import app.model.ApiResult
import app.network.JsonUtils
import app.network.Logger
import app.common.network.storage.prefs.SpUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 账户数据仓库，负责：
 *  1、账号的登录、注销信息管理
 *  2、用户信息维护，用户信息更新等信息
 */
object AccountRepository {
    private const val TAG = "AccountRepository"
    /**
     * On logout both keys are overwritten with empty strings rather than removed; the user key
     * holds UserInfo serialized as JSON.
     */
    private const val LOGGED_IN_USER_KEY = "PREF_LOGGED_IN_USER"
    private const val LOGGED_IN_USER_TOKEN_KEY = "PREF_LOGGED_IN_USER_TOKEN"

    /**
     * Null means logged out; isLoggedIn looks only at this field, never at the token.
     */
    @Volatile
    private var loggedInUser: UserInfo? = null

    /**
     * 用户请求接口的令牌
     */
    @Volatile
    private var loggedInToken: String = ""

    /**
     * Runs once, on first access to the object, so BaseApplication.CONTEXT must already be set by
     * then.
     */
    init {
        // 程序带入上次登录的用户帐号、令牌
        val userDataSteam = SpUtils.getString(BaseApplication.CONTEXT, LOGGED_IN_USER_KEY, "")
        loggedInToken = SpUtils.getString(BaseApplication.CONTEXT, LOGGED_IN_USER_TOKEN_KEY, "")
        try {
            loggedInUser = JsonUtils.fromJson(userDataSteam, UserInfo::class.java)
        } catch (e: JsonSyntaxException) {
            // A malformed stored user also drops the token, so the two never disagree after
            // startup.
            loggedInUser = null
            loggedInToken = ""
        }
    }

    fun init(context: Context) {
    }

    fun isLoggedIn(): Boolean {
        return loggedInUser != null
    }

    /**
     * Only a vip_status of exactly 1 counts; with no user this is false.
     */
    fun isVipUser(): Boolean {
        return loggedInUser?.vip_status == 1
    }

    @Synchronized
    fun saveLogin(loginResponse: LoginResponse) {
        //save token and user info
        SpUtils.putString(
            BaseApplication.CONTEXT,
            LOGGED_IN_USER_KEY,
            JsonUtils.toJson(loginResponse.user_info)
        )
        SpUtils.putString(BaseApplication.CONTEXT, LOGGED_IN_USER_TOKEN_KEY, loginResponse.token)
        // Fields change before the event is posted, so subscribers calling getUserInfo or getToken
        // already see the new session.
        loggedInUser = loginResponse.user_info
        loggedInToken = loginResponse.token
        // With a null user_info the token is still stored but isLoggedIn stays false and no login
        // event is posted.
        loginResponse.user_info?.let {
            //发送用户变更
            LiveEventBus.get(UserLoginEvent::class.java).post(UserLoginEvent(it))
        }
    }

    /**
     * 注销帐号操作
     */
    @Synchronized
    fun onUserUnregister() {
        // The lock covers only launching the coroutine; the request and logout run later on other
        // threads.
        WorkerScope.launch(Dispatchers.IO) {
            val result = AccountRemoteRepository.requestUnregister()
            // Any non-Success result leaves the local session untouched.
            if (result is ApiResult.Success) {
                withContext(Dispatchers.Main) {
                    logout()
                }
            }
        }
    }

    fun refreshUserInfo() {
        WorkerScope.launch(Dispatchers.IO) {
            val apiResult = AccountRemoteRepository.getUserInfo()
            if (apiResult is ApiResult.Success) {
                withContext(Dispatchers.Main) {
                    // A Success whose user_info is null changes nothing.
                    apiResult.data.user_info?.let {
                        updateUserInfo(it)
                    }
                }
            }
        }
    }

    /**
     * Checking isLoggedIn first keeps repeated expiry callbacks from posting repeated logout
     * events.
     */
    @Synchronized
    fun handleTokenExpired() {
        //当前登录的状态下，收到token过期，则退出当前账号
        if (isLoggedIn()) {
            logout()
            Logger.log("onTokenExpired", "onTokenExpired")
            init(BaseApplication.CONTEXT)
        }
    }

    /**
     * Posts UserLogoutEvent even when nobody was logged in.
     */
    @Synchronized
    fun logout() {
        //删除缓存中的用户信息
        SpUtils.putString(BaseApplication.CONTEXT, LOGGED_IN_USER_KEY, "")
        SpUtils.putString(BaseApplication.CONTEXT, LOGGED_IN_USER_TOKEN_KEY, "")
        loggedInUser = null
        loggedInToken = ""
        //发送用户注销的事件信息
        LiveEventBus.get(UserLogoutEvent::class.java).post(UserLogoutEvent())
    }

    fun getToken(): String {
        return loggedInToken
    }

    fun getUserInfo(): UserInfo? {
        return loggedInUser
    }

    @Synchronized
    fun updateUserInfo(userInfo: UserInfo) {
        // Writes and posts only when the new info is not equal to the stored one, so a refresh
        // with unchanged data posts no UserInfoUpdateEvent; the token is left as is.
        if (loggedInUser == null || loggedInUser != userInfo) {
            //保存最新的用户信息
            SpUtils.putString(BaseApplication.CONTEXT, LOGGED_IN_USER_KEY, JsonUtils.toJson(userInfo))
            loggedInUser = userInfo
            //vip会员更新通告
            LiveEventBus.get(UserInfoUpdateEvent::class.java).post(UserInfoUpdateEvent(userInfo))
        }
    }
}
