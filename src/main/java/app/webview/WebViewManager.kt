/*
 * Hosts one web page inside an activity and links it to native features. bind must run first: it
 * creates the view, installs the clients, settings and JS bridge, edits the user agent and
 * subscribes to bus events, and most other methods dereference the view it creates. Page loads go
 * through loadWithReferer, which resets cookies and adds a Referer header. Native results reach
 * the page through invokeJs, which builds a call string from its arguments. Location and calendar
 * requests arrive as bus events that are filtered by pageTag, and releaseWebView and destroy tear
 * the view down.
 */
package app.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.base.BaseApplication
import app.config2.AccountRepository
import app.device.util.UrlPlaceholderReplacer
import e.b.a.a.H.calendar.CalendarEvent
import app.event2.CalendarPageEvent
import app.location.LocationHelper
import app.location.event.LocationEvent
import app.location.event.PageTagEvent
import app.network.DeviceInfo
import app.network.Logger
import app.network.StringUtils
import e.a.a.a.i.c.permissions.requestPermissions
import app.toast.ToastUtils.showToast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.UUID

class WebViewManager : WebLifecycle {
    private lateinit var webView: WebView
    private lateinit var webViewClient: WebViewClient
    /**
     * Holds the user agent as read in initWebSettings, before updateUserAgent changes it in bind.
     */
    private var userAgent: String = ""
    /**
     * Pending target set by setBackUrl; handleBackUrl reads it and then clears it.
     */
    private var backUrl: String = ""
    private var url: String = ""

    /**
     * Gets a new random value on every bind and becomes null after releaseWebView; bus events are
     * acted on only when their tag equals it.
     */
    var pageTag: UUID? = null
        private set
    var activity: FragmentActivity? = null
    var callback: ChromeCallbackDispatcher = ChromeCallbackDispatcher()
    var webTag = "111"
    /**
     * Set only as the last step of bind; once it is true, handleBackUrl runs even when no target
     * is pending.
     */
    private var initFinished: Boolean = false


    /**
     * 配置WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        val webSettings = webView.settings
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        webSettings.databaseEnabled = true          // 数据库存储API
        webSettings.domStorageEnabled = true           // 打开本地缓存提供JS调用
        webSettings.setAppCacheEnabled(true)
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = false
        webSettings.loadWithOverviewMode = true
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.setSupportZoom(false)
        webSettings.setGeolocationEnabled(true)
        webSettings.setMediaPlaybackRequiresUserGesture(false)
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW)     //https页面不加载http资源
        webSettings.useWideViewPort = true
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setAllowFileAccessFromFileURLs(true)
        webSettings.setAllowUniversalAccessFromFileURLs(true)
        webSettings.loadsImagesAutomatically = true
        // Captured before the suffix is added, because bind calls this before updateUserAgent.
        userAgent = webSettings.userAgentString
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
        }
    }

    // Downloads are handed over to an external app
    private fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Nothing starts if no activity is bound, as after releaseWebView.
        activity?.startActivity(intent)
    }


    private fun loadWithReferer(url: String) {
        // Placeholders are replaced first; an empty result cancels the load without touching
        // cookies.
        var dstUrl = UrlPlaceholderReplacer.replacePlaceholders(url)
        if (StringUtils.isEmpty(dstUrl)) {
            return
        }
        // Cookies are set before loadUrl so that the request already carries the session cookie.
        syncCookies(dstUrl)
        val header = HashMap<String, String>()
        // The Referer is the page currently shown, or an empty value when nothing has loaded yet.
        var referer = ""
        val ref = webView.url
        if (ref != null) {
            referer = ref
        }
        header.put("Referer", referer)
        webView.loadUrl(dstUrl, header)
    }

    // The session cookie is only set for hosts on the whitelist
    private fun syncCookies(url: String) {
        val uri = Uri.parse(url)
        if (uri == null) return
        var domain = uri.host
        // Without a host, the existing cookies are left alone.
        if (domain == null || StringUtils.isEmpty(domain)) {
            return
        }
        val domains = DOMAIN_WHITELIST.split(";")
        // All cookies are cleared for any URL that has a host, so a host outside the list loads
        // with none.
        CookieManager.getInstance().removeAllCookie()
        for (d in domains) {
            // Matches the entry itself or any subdomain of it; a host that only ends with the
            // entry's text, without the dot, does not match.
            if (domain == d || domain.endsWith(".$d")) {
                // Reuses domain for the attribute, giving
                // __vcard_sid__=<token>;path=/;domain=<host>; break stops the loop before the
                // changed value is compared again.
                domain = ";domain=$domain"
                CookieManager.getInstance()
                    .setCookie(url, "__vcard_sid__=${AccountRepository.getToken()};path=/${domain}")
                break
            }
        }
    }

    private fun initWebChromeClient() {
        webView.webChromeClient = AppWebChromeClient(this)
    }

    private fun initWebViewClient() {
        webViewClient = AppWebViewClient(this)
        webView.webViewClient = webViewClient
    }

    private fun requestLocation() {
        val activity = this.activity ?: return
        // Returns quietly when no activity is bound; the outcome goes to
        // onLocationPermissionResult.
        PermissionX.init(activity)
            .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
            .onExplainRequestReason { scope, deniedList ->
                showPermissionRationale(scope, deniedList)
            }
            .request { granted, grantedList, deniedList ->
                onLocationPermissionResult(activity, granted, grantedList, deniedList)
            }
    }

    private fun showPermissionRationale(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(
            deniedList,
            "\u5f53\u524d\u670d\u52a1\u9700\u8981\u60a8\u6388\u4e88\u5b9a\u4f4d\u6743\u9650",
            "\u53bb\u6388\u6743"
        )
    }

    private fun onLocationPermissionResult(
        activity: FragmentActivity,
        granted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        if (granted) {
            // On success, onLocationEvent later sends the coordinates with code 1.
            LocationHelper.refreshLocation()
        } else {
            showToast(
                activity,
                "\u65e0\u6cd5\u83b7\u53d6\u5b9a\u4f4d\u6743\u9650\uff0c\u53ef\u80fd\u65e0\u6cd5\u4e3a\u60a8\u63d0\u4f9b\u7cbe\u51c6\u670d\u52a1\n\u8bf7\u524d\u5f80\u5e94\u7528\u6743\u9650\u8bbe\u7f6e\u4e2d\u624b\u52a8\u5f00\u542f"
            )
            // Tells the page the request failed, with code -1 and zero coordinates, passed as one
            // quoted JSON string.
            val jsonObject = JSONObject()
            jsonObject.put("lng", 0)
            jsonObject.put("lat", 0)
            jsonObject.put("code", -1)
            invokeJs("getLocationCompletion", jsonObject.toString())
        }
    }

    fun releaseWebView() {
        webView.stopLoading()
        // The view must still be in a container, since the cast needs a non-null parent.
        val parent = webView.parent as ViewGroup
        parent.removeView(webView)
        // Loads a blank page and clears history so goBack finds no earlier pages.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView.clearHistory()
        activity = null
        // With the tag cleared, events carrying the old tag no longer match; a fresh dispatcher
        // drops the callbacks set in bind.
        pageTag = null
        callback = ChromeCallbackDispatcher()
    }

    fun reloadCurrentPage() {
        // With nothing loaded there is nothing to reload.
        val url = webView.url ?: return
        // Goes through loadWithReferer, so placeholders and cookies are applied again and the
        // Referer is this same URL.
        loadWithReferer(url)
    }


    companion object {
        private const val TAG = "WebViewSettingHelper"
        /**
         * Semicolon-separated host list that syncCookies splits and matches against.
         */
        const val DOMAIN_WHITELIST =
            "api.alpha.example;app.beta.example;app-test.beta.example;pay.gamma.example;pay-test.gamma.example"
    }

    override fun onPause() {
        webView.onPause()
    }

    override fun onResume() {
        webView.onResume()
    }

    fun bind(
        activity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        isOriginUA: Boolean,
        container: ViewGroup,
        callbacks: ChromeCallbackDispatcher.() -> Unit
    ) {
        // Set first so that addJsBridge finds a tag.
        pageTag = UUID.randomUUID()
        this.activity = activity
        // The view must exist before the init steps, which all dereference it; webViewClient must
        // be set before handleBackUrl uses it.
        webView = WebView(activity)
        initWebViewClient()
        initWebSettings()
        initWebChromeClient()
        container.addView(webView)
        // Runs the caller's configuration block on the current dispatcher.
        callbacks(callback)
        addJsBridge(activity)
        // Runs after initWebSettings, so it edits the agent string the settings already report.
        updateUserAgent(isOriginUA)
        observeEvents(lifecycleOwner)
        initFinished = true
    }

    fun loadUrl(url: String) {
        loadWithReferer(url)
    }


    /**
     * Returns false when there is no history, which leaves back handling to the caller.
     */
    fun goBack(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    fun setBackUrl(url: String) {
        backUrl = url
    }

    // Handles a pending "reload", http(s) or "func://" target, then clears it
    fun handleBackUrl() {
        // Runs when bind has finished or a target is pending; with an empty backUrl no branch
        // matches, and only the reset happens.
        if (initFinished || !StringUtils.isEmpty(backUrl)) {
            var dstUrl = backUrl
            when {
                dstUrl.startsWith("reload") -> {
                    // Reload targets and http(s) targets both go through the client's own URL
                    // handling.
                    webViewClient.shouldOverrideUrlLoading(webView, backUrl)
                }
                dstUrl.startsWith("http://") || dstUrl.startsWith("https://") -> {
                    webViewClient.shouldOverrideUrlLoading(webView, dstUrl)
                }
                dstUrl.startsWith("func://") -> {
                    val func =
                        dstUrl.substring(7)
                    invokeJs(func)
                }
            }
            // Cleared after every run, so each target is used only once.
            backUrl = ""
        }
    }

    private fun updateUserAgent(isOriginUA: Boolean) {
        val settings = webView.settings
        if (!isOriginUA) {
            settings.userAgentString = settings.userAgentString + buildUserAgentSuffix()
        } else {
            // Keeps only the text before the first MQQBrowser/ marker; a string without the marker
            // stays whole.
            settings.userAgentString = settings.userAgentString.split("MQQBrowser/")[0]
        }
        Logger.info(TAG, "USERAGENT: ${settings.userAgentString}")
    }

    private fun observeEvents(owner: LifecycleOwner) {
        // Observers follow the owner's lifecycle, so events stop arriving here once the owner is
        // destroyed.
        LiveEventBus.get(PageTagEvent::class.java).observe(owner, Observer<PageTagEvent> {
            onPageTagEvent(it)
        })
        LiveEventBus.get(LocationEvent::class.java).observe(owner, Observer<LocationEvent> {
            onLocationEvent(it)
        })
        LiveEventBus.get(CalendarPageEvent::class.java).observe(owner, Observer<CalendarPageEvent> {
            onJsCallEvent(it)
        })
    }

    private fun onLocationEvent(event: LocationEvent) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("lng", event.location.longitude)
            jsonObject.put("lat", event.location.latitude)
            jsonObject.put("code", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        invokeJs("getLocationCompletion", jsonObject.toString())
    }

    private fun onPageTagEvent(event: PageTagEvent) {
        // Ignores location requests meant for other pages.
        if (event.pageTag == pageTag) {
            requestLocation()
        }
    }

    private fun onJsCallEvent(event: CalendarPageEvent) {
        // Uses the same tag filter as onPageTagEvent, here for calendar reminders.
        if (event.pageTag == pageTag) {
            requestCalendarPermission(event.calenderEvent)
        }

    }

    private fun addJsBridge(activity: Activity) {
        pageTag?.let {
            // No bridge is registered when pageTag is null.
            webView.addJavascriptInterface(JsBridge(it), "WeicheJSBridge")
        }
    }

    fun invokeJs(method: String, vararg params: Any?) {
        val sb = StringBuilder()
        for (i in params.indices) {
            // Strings are escaped and single-quoted, while other values use their string form, so
            // null becomes null; invokeJs("cb", "a'b", null, 2) runs javascript:cb('a\'b',null,2).
            if (params[i] is String) {
                sb.append("'")
                sb.append(escapeJsString(params[i] as String))
                sb.append("'")
            } else {
                sb.append(params[i])
            }

            // Puts a comma between arguments and none after the last.
            if (i != params.size - 1) {
                sb.append(",")
            }
        }
        Logger.info(TAG, "invoke js $method $sb")
        // The result goes to onJsResult, which does nothing with it.
        webView.evaluateJavascript("javascript:" + method + "(" + sb + ")", this::onJsResult)
    }

    // Keeps a string argument inside its single-quoted JS literal
    private fun escapeJsString(value: String): String {
        // Backslashes are doubled first; done later, they would double the ones added for quotes
        // and line breaks. For example, a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
    }

    private fun onJsResult(value: String) {

    }


    private fun requestCalendarPermission(calenderEvent: CalendarEvent) {
        // No request is made without a bound activity; the configurer is given the activity, the
        // event and this manager.
        activity?.let {
            it.requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR
                ),
                PermissionRequestConfigurer(it, calenderEvent, this)::configureRequest
            )
        }
    }
    fun destroy() {
        // Detaches and blanks the view first, so it must still be in a container when destroy is
        // called.
        releaseWebView()
        webView.removeAllViews()
        // Removes session cookies; the cookie syncCookies sets has no expiry, so it is one of
        // them.
        CookieManager.getInstance().removeSessionCookie()
        webView.destroy()
    }

    private fun buildUserAgentSuffix(): String {
        // Starts with a space to separate it from the base agent, giving weiche__<name>/<code>
        // PhoneType_<brand>; <display>.
        return (" weiche__" + DeviceInfo.getAppVersionName(BaseApplication.CONTEXT) + "/"
                + DeviceInfo.getAppVersionCode(BaseApplication.CONTEXT) + " PhoneType_"
                + Build.BRAND + "; " + Build.DISPLAY)
    }

}
