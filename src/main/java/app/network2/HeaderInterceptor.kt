/*
 * Stamps each outgoing request with a JSON content type, the stored access token and a set of
 * device, app, location, network and push identifiers, then passes it down the OkHttp chain. Every
 * value is read again on each call, so a new token or city applies from the next request. header()
 * replaces any header of the same name already on the request.
 */
package app.network2

import android.os.Build
import app.base.BaseApplication
import app.config2.AccountRepository
import app.device.util.ChannelReader
import app.location.LocationHelper
import app.network.DeviceInfo
import app.network.NetUtil
import app.push.UmengManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Read on every request, so a token changed after login or expiry is picked up without
        // rebuilding the client.
        val key = AccountRepository.getToken()

        return chain.proceed(
            chain.request().newBuilder()
                .header("Content-Type", "application/json")
                .header(HttpHeaderNames.HEADER_ACCESS_TOKEN, key)
                .header(HttpHeaderNames.HEADER_CHANNEL, ChannelReader.getChannel())
                .header(HttpHeaderNames.HEADER_ANDROID_ID, DeviceInfo.getAndroidId(BaseApplication.CONTEXT))
                .header(HttpHeaderNames.HEADER_OAID, UmengManager.getOaid(BaseApplication.CONTEXT))
                .header(HttpHeaderNames.HEADER_CITY_ID, LocationHelper.getCurrentCity()?.id?.toString() ?: "1")
                .header(HttpHeaderNames.HEADER_APP_NAME, DeviceInfo.getAppName(BaseApplication.CONTEXT))
                .header(HttpHeaderNames.HEADER_APP_VERSION, DeviceInfo.getAppVersion(BaseApplication.CONTEXT))
                .header(HttpHeaderNames.HEADER_APP_PACKAGE, DeviceInfo.getAppPackageName(BaseApplication.CONTEXT))
                .header(HttpHeaderNames.HEADER_MAC, DeviceInfo.getMacAddress(BaseApplication.CONTEXT))
                .header(HttpHeaderNames.HEADER_MODEL, Build.MODEL)
                .header(HttpHeaderNames.HEADER_BRAND, Build.BRAND)
                .header(HttpHeaderNames.HEADER_IMEI, DeviceInfo.getImei(BaseApplication.CONTEXT))
                .header(HttpHeaderNames.HEADER_OS_TYPE, "android")
                .header(HttpHeaderNames.HEADER_OS_VERSION, Build.VERSION.RELEASE)
                .header(HttpHeaderNames.HEADER_NETWORK, NetUtil.operatorCode)
                .header(HttpHeaderNames.HEADER_CONNECTION_TYPE, NetUtil.netWorkType.value)
                .header(HttpHeaderNames.HEADER_PUSH_TOKEN, UmengManager.getDeviceToken(BaseApplication.CONTEXT))
                .build()
        )
    }

    /**
     * Formats the current time as an HTTP-style date in GMT. Locale.US keeps day and month names
     * in English whatever the device locale, and the "d" pattern leaves the day unpadded, so the
     * third prints as 3 rather than 03. A new formatter is built on each call because
     * SimpleDateFormat must not be shared across threads.
     */
    fun getGMTTimestamp(): String {
        val timestamp = System.currentTimeMillis()
        val sdf = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        // Without this the device time zone would be used while the literal GMT suffix would still
        // be printed.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"))
        return sdf.format(timestamp)
    }
}
