/*
 * Builds the request headers as a single JSON string. The values come from the account token, the
 * channel, device identifiers, the current city, app version and package, OS details, network
 * state and the push token. Every header value is read fresh on each call.
 */
package app.device.util

import android.os.Build
import app.base.BaseApplication
import app.location.LocationHelper
import app.network.NetUtil
import app.network.DeviceInfo
import app.push.UmengManager
import app.config2.AccountRepository
import org.json.JSONObject

/**
 * HeaderBuilder 辅助类
 */
object HeaderBuilder {

    /**
     * 获取Headers
     * @return JSON 数据
     */
    fun getHeadersJson() : String {
        // If any getter or put throws, the whole result is an empty string rather than a partial
        // set of headers.
        return try {
            JSONObject().apply {
                put("Content-Type", "application/json")
                put("X-Access-Token", AccountRepository.getToken())
                put("X-Channel", ChannelReader.getChannel())
                put("X-Android-Id", DeviceInfo.getAndroidId(BaseApplication.CONTEXT))
                put("X-Oaid", UmengManager.getOaid(BaseApplication.CONTEXT))
                // The city id falls back to "1" when there is no current city or it has no id.
                put("X-City-Id", LocationHelper.getCurrentCity()?.id?.toString() ?: "1")
                put("X-App-Name", DeviceInfo.getAppPackageName(BaseApplication.CONTEXT))
                put("X-App-Version", DeviceInfo.getVersionName(BaseApplication.CONTEXT))
                // The package name is sent twice, here and as X-App-Name.
                put("X-App-Package", DeviceInfo.getAppPackageName(BaseApplication.CONTEXT))
                put("X-Mac", DeviceInfo.getMacAddress(BaseApplication.CONTEXT))
                put("X-Model", Build.MODEL)
                put("X-Brand", Build.BRAND)
                put("X-Imei", DeviceInfo.getImei(BaseApplication.CONTEXT))
                put("X-Os-Type", "android")
                put("X-Os-Version", Build.VERSION.RELEASE)
                put("X-Network", NetUtil.operatorCode)
                put("X-Connection-Type", NetUtil.netWorkType.value)
                put("X-Push-Token", UmengManager.getDeviceToken(BaseApplication.CONTEXT))
            }.toString()
        } catch (e: Exception) {
            ""
        }

    }
}
