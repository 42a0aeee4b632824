/*
 * Runs WeChat login for the login screen. sendWxAuth subscribes this model to WxAuthEvent and
 * sends an auth request tagged with a fresh state. Each event that comes back becomes a
 * WxLoginResult on authResultLiveData. loginByWx runs the account login on its own and publishes
 * the result, and onCleared drops the subscription.
 */
package e.b.a.a.G.login

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.account.model.LoginResponse
import app.base.BaseViewModel
import app.model.ApiResult
import app.net.repository.AccountRepository
import app.push.WxAuthEvent
import app.push.WxLoginResult
import cn.ixrelia.ju.ellatia.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class LoginViewModel : BaseViewModel(), Observer<WxAuthEvent> {
    private val authResult = MutableLiveData<WxLoginResult>()
    val authResultLiveData = authResult as LiveData<WxLoginResult>

    /**
     * Holds the state of the latest request. An ERR_OK reply counts as success only when its state
     * matches this value.
     */
    private var wxState = ""
    override fun onCleared() {
        super.onCleared()
        LiveEventBus.get(WxAuthEvent::class.java).removeObserver(this)
    }

    fun sendWxAuth(context: Context): Boolean {
        // observeForever is tied to no lifecycle, so the subscription lasts until onCleared
        // removes it.
        LiveEventBus.get(WxAuthEvent::class.java).observeForever(this)

        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // Joins this object's toString, a dot and the current millis, so every request gets a new
        // state.
        wxState = "$this.${System.currentTimeMillis()}"
        req.state = wxState
        // Returns whether WeChat accepted the request. The auth answer arrives later as a
        // WxAuthEvent.
        return WXAPIFactory.createWXAPI(context, context.getString(R.string.weixin_key)).sendReq(req)
    }

    private val loginResultState = MutableLiveData<ApiResult<LoginResponse>>()
    val loginResultLiveData = loginResultState as LiveData<ApiResult<LoginResponse>>
    fun loginByWx(verifyCode: String = "", channel: String = "") {
        // 设置加载状态
        stateLiveData.value = LoadState.IS_LOADING

        launchRequest(tag = "loginByWx") {
            // 使用 AccountRepository 处理数据请求
            val result = AccountRepository.requestLogin(verifyCode, channel)

            loginResultState.postValue(result)
            // Loading is cleared only after the result has been posted.
            stateLiveData.postValue(LoadState.IGNORE)
        }
    }

    private fun onWxAuthResult(state: String, code: String, errcode: Int) {
        val message = when (errcode) {
            BaseResp.ErrCode.ERR_OK -> {
                // A successful reply whose state differs from wxState, such as one from an earlier
                // request, is reported as a failure.
                if (wxState == state) "微信登录成功" else "微信登录失败"
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                "微信登录已取消"
            }
            else -> {
                "微信登录失败"
            }
        }
        authResult.value = WxLoginResult(code, message)
    }

    override fun onChanged(event: WxAuthEvent?) {
        // Null events are ignored.
        if (event != null) {
            onWxAuthResult(event.state, event.code, event.errcode)
        }
    }
}
