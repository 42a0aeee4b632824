/*
 * Swaps fixed, case-sensitive double-underscore tokens in a URL for live values: account token,
 * device identifiers, OAID, city data, coordinates, a cached status bar height and the current
 * time in milliseconds. Each token is checked with contains first, so its value is fetched only
 * when the token appears, and every occurrence is then replaced. statusBarHeight is shared state
 * that stays 0 until cacheStatusBarHeight runs, so that call must come first for a real height.
 */
package app.device.util

import android.app.Activity
import app.base.BaseApplication
import app.config2.AccountRepository
import app.location.LocationHelper
import app.network.DeviceInfo
import app.network.Md5Utils
import app.push.UmengManager
import com.gyf.immersionbar.ImmersionBar

/**
 * URL占位符替换工具类
 *
 * <p>
 * 用于替换URL中的各种占位符，如用户信息、设备信息、位置信息等
 * 支持多种占位符类型，包括用户Token、设备标识、地理位置等敏感/变化信息
 * </p>
 */
object UrlPlaceholderReplacer {

    /** 状态栏高度（像素），用于替换状态栏高度占位符 */
    var statusBarHeight: Int = 0

    /**
     * 缓存状态栏高度
     *
     * @param activity 调用此方法的Activity
     */
    fun cacheStatusBarHeight(activity: Activity) {
        // Overwrites the shared value on each call; replacePlaceholders reads whatever was stored
        // last, e.g. 72 turns __status_bar_height__ into 72.
        statusBarHeight = ImmersionBar.getStatusBarHeight(activity)
    }

    /**
     * 替换URL中的所有占位符
     *
     * <p>
     * 替换逻辑：
     * 1. 用户相关：__briletia_token__（用户Token）
     * 2. 设备标识：__imei__、__md5_imei__、__imsi__、__mac__、__oaid__、__android_id__
     * 3. 地理位置：__latitude__、__longitude__、__city_id__、__city_name__、__province_name__
     * 4. 状态栏高度：__status_bar_height__
     * 5. 时间戳：__ts__（当前时间戳）
     *
     * </p>
     *
     * @param url 原始URL（可能包含占位符）
     * @return 替换占位符后的URL（出错时返回原始URL）
     */
    fun replacePlaceholders(url: String): String {
        // The whole chain sits in one try, so an exception from any lookup returns the original
        // url, not a partly replaced one.
        return try {
            val ctx = BaseApplication.CONTEXT
            var replacedUrl = url

            // 替换用户相关占位符
            if (replacedUrl.contains("__briletia_token__")) {
                // The third argument false keeps matching case-sensitive for this and every later
                // replace.
                replacedUrl = replacedUrl.replace("__briletia_token__", AccountRepository.getToken(), false)
            }

            // 替换设备标识占位符
            if (replacedUrl.contains("__imei__")) {
                replacedUrl = replacedUrl.replace("__imei__", DeviceInfo.getImei(ctx), false)
            }
            if (replacedUrl.contains("__md5_imei__")) {
                // Hashes the same IMEI lookup that the plain __imei__ token uses.
                replacedUrl = replacedUrl.replace("__md5_imei__", Md5Utils.md5(DeviceInfo.getImei(ctx)), false)
            }
            if (replacedUrl.contains("__imsi__")) {
                replacedUrl = replacedUrl.replace("__imsi__", DeviceInfo.getImsi(ctx), false)
            }
            if (replacedUrl.contains("__mac__")) {
                replacedUrl = replacedUrl.replace("__mac__", DeviceInfo.getMacAddress(ctx), false)
            }
            if (replacedUrl.contains("__oaid__")) {
                replacedUrl = replacedUrl.replace("__oaid__", UmengManager.getOaid(ctx), false)
            }
            if (replacedUrl.contains("__android_id__")) {
                replacedUrl = replacedUrl.replace("__android_id__", DeviceInfo.getAndroidId(ctx), false)
            }

            // 替换地理位置占位符
            if (replacedUrl.contains("__city_name__")) {
                // Without a current city the name falls back to an empty string, as the province
                // does below.
                val cityName = LocationHelper.getCurrentCity()?.city ?: ""
                replacedUrl = replacedUrl.replace("__city_name__", cityName, false)
            }
            if (replacedUrl.contains("__city_id__")) {
                // No fallback here: with no current city the nullable toString yields the text
                // null, e.g. id=__city_id__ becomes id=null.
                val cityId = LocationHelper.getCurrentCity()?.id.toString()
                replacedUrl = replacedUrl.replace("__city_id__", cityId, false)
            }
            if (replacedUrl.contains("__province_name__")) {
                val provinceName = LocationHelper.getCurrentCity()?.province ?: ""
                replacedUrl = replacedUrl.replace("__province_name__", provinceName, false)
            }

            // 替换状态栏高度占位符
            if (replacedUrl.contains("__status_bar_height__")) {
                replacedUrl = replacedUrl.replace("__status_bar_height__", statusBarHeight.toString(), false)
            }

            // 替换经纬度占位符
            if (replacedUrl.contains("__latitude__")) {
                // Same nullable toString pattern: with no last location both coordinates become
                // the text null.
                val latitude = LocationHelper.getLastLocation()?.getLatitude().toString()
                replacedUrl = replacedUrl.replace("__latitude__", latitude, false)
            }
            if (replacedUrl.contains("__longitude__")) {
                val longitude = LocationHelper.getLastLocation()?.getLongitude().toString()
                replacedUrl = replacedUrl.replace("__longitude__", longitude, false)
            }

            // 替换时间戳占位符
            if (replacedUrl.contains("__ts__")) {
                // Read once, so two __ts__ tokens in one URL get the same value.
                replacedUrl = replacedUrl.replace("__ts__", (System.currentTimeMillis()).toString(), false)
            }

            replacedUrl
        } catch (e: Exception) {
            url
        }
    }
}
