/*
 * Exposes native functions to page JavaScript for one web page identified by pageTag. Most calls
 * become LiveEventBus events carrying pageTag, so subscribers can tell which page sent them. The
 * rest act directly: opening settings, launching a mini program or navigation, refreshing account
 * data, or returning header JSON and the current location as strings. UI-bound work is relaunched
 * through WorkerScope on Dispatchers.Main, since JavaScript interface calls do not arrive on the
 * main thread.
 */
package app.webview

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.webkit.JavascriptInterface
import app.account.model.NavObject
import app.account.model.WebShareContent
import app.base.BaseApplication
import app.config.LegacyAppFlavor
import app.config2.AccountRepository
import app.coroutines.WorkerScope
import app.device.util.HeaderBuilder
import app.device.util.NavigationHelper
import e.b.a.a.H.calendar.CalendarEvent
import app.event2.BackInterceptEvent
import app.event2.CalendarPageEvent
import app.event2.CloseWebPageEvent
import app.event2.ConfigWebPageIdEvent
import app.event2.InterstitialAdEvent
import app.event2.RefreshWebPageEvent
import app.event2.WebShareEvent
import app.location.LocationHelper
import app.location.event.PageTagEvent
import app.network.JsonUtils
import app.network.Logger
import app.network.StringUtils
import app.toast.ToastUtils
import app.wechat.WxMiniProgramLauncher
import com.jeremyliao.liveeventbus.LiveEventBus
import com.blankj.utilcode.util.LogUtils
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class JsBridge(val pageTag: UUID) {

    @JavascriptInterface
    fun closeWebPage(pageID: String) {
        LiveEventBus.get(CloseWebPageEvent::class.java).post(CloseWebPageEvent(pageTag, pageID))
    }

    @JavascriptInterface
    fun refreshWebPage(pageID: String) {
        LiveEventBus.get(RefreshWebPageEvent::class.java).post(RefreshWebPageEvent(pageTag, pageID))
    }

    @JavascriptInterface
    fun configWebPageID(pageID: String) {
        LiveEventBus.get(ConfigWebPageIdEvent::class.java).post(ConfigWebPageIdEvent(pageTag, pageID))
    }

    @JavascriptInterface
    fun noticeTokenExpired() {
        // Checks login on the main thread; only a logged-in user is logged out and shown a toast
        // saying the login has expired and asking to sign in again.
        WorkerScope.launch(Dispatchers.Main) {
            if (AccountRepository.isLoggedIn()) {
                AccountRepository.logout()
                ToastUtils.showToast(BaseApplication.CONTEXT, "登录状态已过期，请重新登录")
            }
        }
    }

    @JavascriptInterface
    fun toSystemSettings() {
        // Opens this app's details page in system settings; FLAG_ACTIVITY_NEW_TASK is needed
        // because the application context, not an activity, starts it.
        val intent = Intent().apply {
            action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            data = Uri.fromParts("package", BaseApplication.CONTEXT.packageName, null)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        BaseApplication.CONTEXT.startActivity(intent)
    }

    @JavascriptInterface
    fun shouldInterceptBack() {
        // The three back calls differ only in the two flags: shouldInterceptBack posts (true,
        // false), cancelInterceptBack (false, false) and goBackNow (false, true).
        LiveEventBus.get(BackInterceptEvent::class.java)
            .post(BackInterceptEvent(pageTag, true, false))
    }

    @JavascriptInterface
    fun cancelInterceptBack() {
        LiveEventBus.get(BackInterceptEvent::class.java)
            .post(BackInterceptEvent(pageTag, false, false))
    }

    @JavascriptInterface
    fun addCalenderRemindEvent(id: Long, title: String, desc: String, url: String, startTime: Long, endTime: Long) {
        val calendarEvent = CalendarEvent(id, title, desc, url, startTime, endTime)
        LiveEventBus.get(CalendarPageEvent::class.java).post(CalendarPageEvent(pageTag, calendarEvent))
    }

    @JavascriptInterface
    fun goBackNow() {
        LiveEventBus.get(BackInterceptEvent::class.java)
            .post(BackInterceptEvent(pageTag, false, true))
    }


    @JavascriptInterface
    fun showShareIcon(data: String, share: Boolean) {
        // Empty data is ignored, and data that fails to parse is only printed, so no share event
        // is posted for it.
        if (StringUtils.isNotEmpty(data)) {
            Logger.log("webshareinfo", data)
            try {
                val shareContent = JsonUtils.fromJson(data, WebShareContent::class.java)
                if ("EllaTia" == LegacyAppFlavor.JIOJIO.value || "EllaTia" == LegacyAppFlavor.YOUWA.value) return
                LiveEventBus.get(WebShareEvent::class.java).postOrderly(WebShareEvent(pageTag, shareContent, share))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JavascriptInterface
    fun launch_mini_program(userName: String, path: String, type: Int) {
        WxMiniProgramLauncher.launchMiniProgram(BaseApplication.CONTEXT, userName, path, type)
    }


    @JavascriptInterface
    fun launchNav(content: String?) {
        try {
            // Only parsing is inside the try; navigation to the parsed coordinates runs later on
            // the main thread.
            val navObject = JsonUtils.fromJson(content, NavObject::class.java)
            WorkerScope.launch(Dispatchers.Main) {
                NavigationHelper.navigate(BaseApplication.CONTEXT, navObject.toLat, navObject.toLng, navObject.toName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @JavascriptInterface
    fun getCookie(str: String) {
        LogUtils.d(str)
    }

    @JavascriptInterface
    fun getAppInfo(): String {
        // Returns synchronously to JavaScript, so the page receives the header JSON string as the
        // call's result.
        return HeaderBuilder.getHeadersJson()
    }

    @JavascriptInterface
    fun updateUserInfo() {
        AccountRepository.refreshUserInfo()
    }

    @JavascriptInterface
    fun getVersionName(): String {
        return "1.0.0"
    }

    @JavascriptInterface
    fun showInterstitialAd() {
        LiveEventBus.get(InterstitialAdEvent::class.java).post(InterstitialAdEvent(pageTag))
    }

    @JavascriptInterface
    fun getLocation(): String {
        // PageTagEvent is posted before the location is read, on every call, whatever the result.
        LiveEventBus.get(PageTagEvent::class.java).post(PageTagEvent(pageTag))
        val jsonObject = JSONObject()
        val location: Location? = LocationHelper.getLastLocation()
        try {
            // With no last fix the stored city is used and code is 0, while a live fix gives code
            // 1. With no city either, putting null removes those keys, so the result is just
            // {"code":0}.
            if (location == null) {
                // no fix yet: fall back to the stored city coordinates
                val city = LocationHelper.getCurrentCity()
                jsonObject.put("lng", city?.longitude)
                jsonObject.put("lat", city?.latitude)
                jsonObject.put("code", 0)
            } else {
                jsonObject.put("lng", location.longitude)
                jsonObject.put("lat", location.latitude)
                jsonObject.put("code", 1)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }
}
