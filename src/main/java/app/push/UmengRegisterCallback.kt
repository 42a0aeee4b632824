/*
 * Receives the result of push registration, saving the device token on success and logging the
 * error code and package name on failure.
 */
package app.push

import android.content.Context
import app.network.Logger
import app.common.network.storage.prefs.SpUtils
import com.umeng.message.api.UPushRegisterCallback

class UmengRegisterCallback(private val context: Context) : UPushRegisterCallback {
    override fun onSuccess(deviceToken: String) {
        //注册成功会返回device token
        SpUtils.putValue(context, UmengManager.DEVICE_TOKEN_KEY, deviceToken)
        Logger.debug(UmengManager.TAG, "注册成功：deviceToken：-------->  $deviceToken")
    }

    /**
     * A failure leaves any token stored earlier in place, so getDeviceToken may return an old
     * token.
     */
    override fun onFailure(errCode: String, errDesc: String) {
        Logger.error(UmengManager.TAG, "注册失败：-------->  s:$errCode,s1:$errDesc\n packageName = ${context.packageName}")
    }
}
