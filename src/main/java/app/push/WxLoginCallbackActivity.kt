/*
 * Intercepts WeChat responses: auth results are posted as a WxAuthEvent and close the activity,
 * and all others go to the SDK's base handling.
 */
package app.push

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.socialize.weixin.view.WXCallbackActivity

open class WxLoginCallbackActivity : WXCallbackActivity() {

  private fun postAuthResult(resp: SendAuth.Resp) {
    LiveEventBus.get(WxAuthEvent::class.java).post(
      WxAuthEvent(
        resp.state.orEmpty(),
        resp.code.orEmpty(), resp.errCode
      )
    )
  }

  override fun onResp(resp: BaseResp?) {
    if (resp != null && resp is SendAuth.Resp) {
      postAuthResult(resp)
      finish()
    } else {
      super.onResp(resp)
    }
  }
}
