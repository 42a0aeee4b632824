/*
 * Wraps the Umeng SDK for analytics, push and WeChat sharing setup. preInit is meant to run before
 * init, which configures the SDK, registers for push and each vendor channel, sets the WeChat keys
 * and requests the OAID. The device token and OAID arrive asynchronously and are kept in
 * preferences; getDeviceToken and getOaid read them back and return an empty string until they are
 * stored. The offline-message callback given to init is kept here and called by
 * handleOfflineMessage.
 */
package app.push

import android.app.Application
import android.content.Context
import app.network.Logger
import app.common.network.storage.prefs.SpUtils
import cn.briletia.gumpert.umeng.R
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.socialize.PlatformConfig
import org.android.agoo.honor.HonorRegister
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

object UmengManager {
  /**
   * Preference key written by UmengRegisterCallback on successful push registration.
   */
  const val DEVICE_TOKEN_KEY = "umeng_device_token"
  const val OAID_KEY = "umeng_oaid"

  const val TAG = "UmengManager"

  /**
   * A no-op until init replaces it, so offline messages handled earlier are dropped.
   */
  var offlineMessageCallback: (String) -> Unit = {}

  fun getDeviceToken(context: Context): String {
    return SpUtils.getValue(context, DEVICE_TOKEN_KEY, "") as String
  }

  fun preInit(
    application: Context,
    appKey: String,
    channel: String
  ) {
    UMConfigure.preInit(
      application,
      appKey,
      channel
    )
  }

  /**
   * The offline-message callback is stored as the last step, so it is not yet in place while init
   * is still running.
   */
  fun init(
    application: Application,
    appKey: String,
    channel: String,
    pushSecret: String,
    wxKey: String,
    wxSecret: String,
    fileProviderAuth: String,
    offlineMessageCallback: (String) -> Unit
  ) {
    //初始化组件化基础库
    UMConfigure.init(
      application,
      appKey,
      channel,
      UMConfigure.DEVICE_TYPE_PHONE,
      pushSecret
    )
    //友盟SDK日志调试开关
    UMConfigure.setLogEnabled(false)
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    // Push registration runs before the vendor channels are registered; the token comes back later
    // through UmengRegisterCallback.
    registerPush(application)
    registerVendorChannels(application)

    //微信的key和密钥
    PlatformConfig.setWeixin(
      wxKey,
      wxSecret
    )
    // 微信FileProvider
    PlatformConfig.setWXFileProvider(fileProviderAuth)
    // The OAID is delivered to this lambda, not returned, so getOaid can still return an empty
    // string shortly after init.
    UMConfigure.getOaid(application) { oaid ->
      SpUtils.putValue(application, OAID_KEY, oaid)
    }
    this.offlineMessageCallback = offlineMessageCallback
  }

  /**
   * App ids and keys come from string resources; Huawei, vivo and Honor register with the
   * application alone.
   */
  private fun registerVendorChannels(application: Application) {
    //小米通道
    MiPushRegistar.register(
      application,
      application.getString(R.string.umeng_push_xiaomi_app_id),
      application.getString(R.string.umeng_push_xiaomi_app_key)
    )
    //华为通道
    HuaWeiRegister.register(application)
    //魅族通道
    MeizuRegister.register(
      application,
      application.getString(R.string.umeng_push_meizu_app_id),
      application.getString(R.string.umeng_push_meizu_app_key)
    )
    //代码中设置OPPO的AppKey和AppSecret
    OppoRegister.register(
      application,
      application.getString(R.string.umeng_push_oppo_app_key),
      application.getString(R.string.umeng_push_oppo_app_secret)
    )
    VivoRegister.register(application)
    HonorRegister.register(application)
  }

  fun registerPush(context: Context) {
    PushAgent.getInstance(context)
      .register(UmengRegisterCallback(context))
  }

  fun reportAppStart(context: Context) {
    PushAgent.getInstance(context)
      .onAppStart()
  }

  /**
   * Pair each call with recordPageEnd for the same page name so page and session time are closed.
   */
  fun recordPageStart(
    context: Context,
    pageName: String
  ) {
    MobclickAgent.onPageStart(pageName) //统计页面
    MobclickAgent.onResume(context)          //统计时长
  }

  fun recordPageEnd(
    context: Context,
    pageName: String
  ) {
    MobclickAgent.onPageEnd(pageName)
    MobclickAgent.onPause(context)
  }

  fun getOaid(context:Context):String{
    return SpUtils.getValue(context, OAID_KEY, "") as String
  }


  /**
   * Passes the url unchanged to whatever callback init stored, after logging the call.
   */
  fun handleOfflineMessage(url: String) {
    Logger.info("OfflinePushActivityLog", "onOfflineMessage")
    offlineMessageCallback(url)
  }
}
