/*
 * Drives the web screen that the page router opens and plays the page's side by hand. Each test
 * calls bridge methods, WebViewClient callbacks or WebChromeClient callbacks, then checks loads,
 * views, started intents, toasts, content inserts and the JavaScript the screen evaluates. open
 * asks a router function to start the screen, builds WebViewActivity from that intent and idles.
 * webView unwraps the container's first child to the platform WebView whose shadow records loads,
 * headers and evaluated scripts, and bridge reads the object registered for the page. tearDown
 * destroys the screen unless a test already did, and logs out.
 */
package cn.ixrelia.ju.ellatia.ui.web

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.account.model.LoginResponse
import app.account.model.UserInfo
import app.config2.AccountRepository
import app.event2.UserLogoutEvent
import app.router.PageRouter
import cn.ixrelia.ju.ellatia.forgetEarlierToast
import app.webview.JsBridge
import cn.ixrelia.ju.ellatia.R
import com.jeremyliao.liveeventbus.LiveEventBus
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The web screen as the page router opens it. Robolectric's WebView records loads but runs no script, so each
 * test plays the page: it calls the bridge the page reaches as `WeicheJSBridge`, or the WebView's client
 * callbacks, and checks the screen's answer.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val host = app.getString(R.string.online_host)
    /**
     * Null until open; tearDown skips it for a test that never opened the screen.
     */
    private var controller: ActivityController<WebViewActivity>? = null
    private val activity get() = controller!!.get()
    /**
     * Reads the container's first child on each access; the cast and .view give the platform
     * WebView inside it, which the shadow works on.
     */
    private val webView get() = (activity.findViewById<ViewGroup>(R.id.webview_container).getChildAt(0) as com.tencent.smtt.sdk.WebView).view as WebView
    private val page get() = shadowOf(webView)
    /**
     * The object the screen registered under WeicheJSBridge; the cast fails if it is not a
     * JsBridge.
     */
    private val bridge get() = page.getJavascriptInterface("WeicheJSBridge") as JsBridge

    /** Opens the screen with the intent the router starts for [url]. */
    private fun open(url: String, opened: (Context, String) -> Boolean = PageRouter::openWebPage) {
        // The router function must accept the URL. The screen is then built from the intent it
        // started on the application context.
        assertTrue(opened(app, url))
        controller = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Lets loads posted during setup reach the WebView before the checks.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Before
    fun forgetToast() = forgetEarlierToast()

    @After
    fun tearDown() {
        // takeIf skips a screen that a test has already destroyed.
        controller?.takeIf { !it.get().isDestroyed }?.pause()?.stop()?.destroy()
        if (AccountRepository.isLoggedIn()) AccountRepository.logout()
    }

    @Test
    fun opensTheUrlWithPlaceholdersRefererAndAppUserAgent() {
        open("${host}h5/page.html?ts=__ts__&w=_screen_width&sbh=__status_bar_height__")
        val loaded = page.lastLoadedUrl
        // All three placeholders must become numbers, since the regex allows only digits for ts, w
        // and sbh.
        assertTrue(loaded, Regex("${host}h5/page.html\\?ts=\\d+&w=\\d+&sbh=\\d+").matches(loaded))
        // The first load sends an empty Referer.
        assertEquals("", page.lastAdditionalHttpHeaders["Referer"])
        // The app's pages get a user agent carrying the weiche__ marker and the version.
        assertTrue(webView.settings.userAgentString.contains(" weiche__1.0.0/"))
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
    }

    @Test
    fun thirdPartyPageKeepsTheOriginalUserAgent() {
        // openUrl loads the URL unchanged and adds no marker to the user agent.
        open("${host}h5/other.html", PageRouter::openUrl)
        assertEquals("${host}h5/other.html", page.lastLoadedUrl)
        assertFalse(webView.settings.userAgentString.contains("weiche__"))
    }

    @Test
    fun tokenCookieIsSetForWhitelistedHosts() {
        AccountRepository.saveLogin(LoginResponse("token-1", 0, UserInfo(id = 1)))
        open("https://app.beta.example/h5/page.html")
        // getCookie returns the whole cookie string for the URL, and only the token pair is
        // expected.
        assertEquals("__vcard_sid__=token-1", CookieManager.getInstance().getCookie("https://app.beta.example/h5/page.html"))
    }

    @Test
    fun showsTheLinksTitleThenThePagesTitle() {
        // The link's title shows first, and onReceivedTitle later replaces it.
        open("ellatia://web?url=${Uri.encode("${host}h5/page.html")}&title=${Uri.encode("活动")}", PageRouter::open)
        assertEquals("${host}h5/page.html", page.lastLoadedUrl)
        assertEquals("活动", text(R.id.tv_title))
        page.webChromeClient.onReceivedTitle(webView, "页面标题")
        assertEquals("页面标题", text(R.id.tv_title))
    }

    @Test
    fun pageLoadShowsProgressAndGoesFullScreenWhenTheUrlAsks() {
        open("${host}h5/game.html?need_full_screen=1")
        // onPageStarted is called by hand; with need_full_screen=1 the title bar hides while the
        // progress bar shows.
        page.webViewClient.onPageStarted(webView, page.lastLoadedUrl, null)
        assertFalse(shown(R.id.title_container))
        assertTrue(shown(R.id.progress_bar))
        // Progress 100 hides the bar.
        page.webChromeClient.onProgressChanged(webView, 100)
        assertFalse(shown(R.id.progress_bar))
    }

    @Test
    fun closeWebPageClosesOnlyThePageWithThatId() {
        open("${host}h5/page.html")
        // Before configWebPageID, closeWebPage with that id does nothing.
        bridge.closeWebPage("order")
        idle()
        assertFalse(activity.isFinishing)
        bridge.configWebPageID("order")
        // Once the page has registered the id, the same call finishes the screen.
        bridge.closeWebPage("order")
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refreshWebPageReloadsThePage() {
        open("${host}h5/page.html")
        bridge.configWebPageID("order")
        // A refresh reloads the same URL, now with the page itself as Referer instead of the empty
        // one sent on the first load.
        bridge.refreshWebPage("order")
        idle()
        assertEquals("${host}h5/page.html", page.lastLoadedUrl)
        assertEquals("${host}h5/page.html", page.lastAdditionalHttpHeaders["Referer"])
    }

    @Test
    fun screenWithoutAUrlSurvivesLogoutsThatReachEveryObserver() {
        open("ellatia://web?title=${Uri.encode("活动")}", PageRouter::open)
        // Without a url parameter nothing is loaded.
        assertNull(page.lastLoadedUrl)
        AccountRepository.saveLogin(LoginResponse("token-1", 0, UserInfo(id = 1)))
        // A first logout while the screen is up, which the screen must survive.
        AccountRepository.logout()
        idle()
        var reached = false
        val observer = Observer<UserLogoutEvent> { reached = true }
        // Added after the first logout, to see that a second logout's event still reaches
        // observers.
        LiveEventBus.get(UserLogoutEvent::class.java).observeForever(observer)
        AccountRepository.saveLogin(LoginResponse("token-2", 0, UserInfo(id = 2)))
        AccountRepository.logout()
        idle()
        LiveEventBus.get(UserLogoutEvent::class.java).removeObserver(observer)
        assertTrue(reached)
        // Neither logout makes the screen load anything.
        assertNull(page.lastLoadedUrl)
    }

    @Test
    fun refusedConnectionShowsTheErrorView() {
        val url = "http://127.0.0.1:1/h5/page.html"
        open(url)
        assertFalse(shown(R.id.error_container))
        // What the WebView reports when the page's server refuses the connection.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        page.webViewClient.onReceivedError(webView, request, object : WebResourceError() {
            // ERROR_CONNECT with the refused-connection description.
            override fun getErrorCode() = WebViewClient.ERROR_CONNECT
            override fun getDescription() = "net::ERR_CONNECTION_REFUSED"
        })
        assertTrue(shown(R.id.error_container))
    }

    @Test
    fun noticeTokenExpiredLogsOutToastsAndReloads() {
        AccountRepository.saveLogin(LoginResponse("token-1", 0, UserInfo(id = 1)))
        open("${host}h5/page.html")
        // An expired token reported by the page logs out, shows a toast and reloads with the page
        // as Referer.
        bridge.noticeTokenExpired()
        idle()
        assertFalse(AccountRepository.isLoggedIn())
        assertEquals("登录状态已过期，请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals("${host}h5/page.html", page.lastAdditionalHttpHeaders["Referer"])
    }

    @Test
    fun interceptedBackCallsThePagesClickBackEventUntilGoBackNow() {
        open("${host}h5/page.html")
        // Once the page asks to intercept, back calls its clickBackEvent instead of leaving.
        bridge.shouldInterceptBack()
        idle()
        activity.onBackPressed()
        assertEquals("javascript:clickBackEvent()", page.lastEvaluatedJavascript)
        assertFalse(activity.isFinishing)
        // goBackNow lets the screen finish.
        bridge.goBackNow()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backStepsThroughHistoryAndASecondQuickBackLeaves() {
        open("${host}h5/page.html")
        // The shadow's history now reports that going back is possible.
        page.setCanGoBack(true)
        // The first back steps the WebView back once and shows the close icon.
        activity.onBackPressed()
        assertEquals(1, page.goBackInvocations)
        assertTrue(shown(R.id.iv_close))
        assertFalse(activity.isFinishing)
        // A quick second back finishes the screen instead of stepping again, so the count stays at
        // 1.
        activity.onBackPressed()
        assertEquals(1, page.goBackInvocations)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closeButtonLeavesDespiteHistory() {
        open("${host}h5/page.html")
        page.setCanGoBack(true)
        // Close finishes even though history remains, with RESULT_OK as the result.
        activity.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun showShareIconShowsTheButtonWhoseTapOpensTheShareSheet() {
        open("${host}h5/page.html")
        // The share button appears only after the page asks for it, and the sheet opens only on a
        // tap.
        bridge.showShareIcon("""{"title":"标题","summary":"摘要","link":"${host}h5/page.html"}""", false)
        idle()
        assertTrue(shown(R.id.iv_share))
        assertNull(activity.supportFragmentManager.findFragmentByTag("SHARE_DIALOG"))
        activity.findViewById<View>(R.id.iv_share).performClick()
        idle()
        // The sheet is a fragment tagged SHARE_DIALOG.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("SHARE_DIALOG")!!.isAdded)
        // Recreated by the system, the screen comes back without the sheet, which has nothing left to share.
        controller!!.recreate()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("SHARE_DIALOG"))
    }

    @Test
    fun addCalenderRemindEventInsertsTheEventAndTellsThePage() {
        // Both calendar permissions are granted up front, so no permission request is made.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        // The device has a calendar (id 3), as a real one has.
        shadowOf(app.contentResolver).setCursor(CalendarContract.Calendars.CONTENT_URI, object : BaseCursor() {
            // Every column index is 0 and every long is 3, so whichever column the screen reads as
            // the id gives 3.
            override fun getCount() = 1
            override fun moveToLast() = true
            override fun getColumnIndex(columnName: String) = 0
            override fun getLong(columnIndex: Int) = 3L
            // close does nothing, so the screen may close the cursor freely.
            override fun close() {}
        })
        open("${host}h5/page.html")
        bridge.addCalenderRemindEvent(7, "开奖提醒", "今晚开奖", "${host}h5/page.html", 1_000_000L, 2_000_000L)
        // The insert and the page callback run on the main looper, hence the idle.
        idle()
        // Exactly one insert into the events table.
        val insert = shadowOf(app.contentResolver).insertStatements.single { it.uri == CalendarContract.Events.CONTENT_URI }
        assertEquals("开奖提醒", insert.contentValues.getAsString(CalendarContract.Events.TITLE))
        assertEquals(3L, insert.contentValues.getAsLong(CalendarContract.Events.CALENDAR_ID))
        // Callback value 1 tells the page the event was added.
        assertEquals("javascript:callbackAddReminder(1)", page.lastEvaluatedJavascript)
    }

    /** The calendar store of a device with no calendar yet; whatever is inserted gets the id 7. */
    class EmptyCalendarProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query gets an empty cursor with only the _ID column, so no calendar is found.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(CalendarContract.Calendars._ID))
        /**
         * Any insert is answered with its URI, query dropped and id 7 appended, so a new calendar
         * gets id 7.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), 7)
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun addCalenderRemindEventOnADeviceWithoutCalendarsPutsTheEventInANewLocalCalendar() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        // Registers the provider for the calendar authority, so the screen's queries and inserts
        // reach it.
        Robolectric.setupContentProvider(EmptyCalendarProvider::class.java, CalendarContract.AUTHORITY)
        open("${host}h5/page.html")
        bridge.addCalenderRemindEvent(7, "开奖提醒", "今晚开奖", "${host}h5/page.html", 1_000_000L, 2_000_000L)
        idle()
        val inserts = shadowOf(app.contentResolver).insertStatements
        // Matched by path, because the calendar insert URI carries query parameters and would not
        // equal CONTENT_URI.
        val calendar = inserts.single { it.uri.path == CalendarContract.Calendars.CONTENT_URI.path }
        // The new calendar is a local one, as its account type query parameter shows.
        assertEquals(CalendarContract.ACCOUNT_TYPE_LOCAL, calendar.uri.getQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE))
        val event = inserts.single { it.uri == CalendarContract.Events.CONTENT_URI }
        // The event goes into the new calendar with id 7.
        assertEquals(7L, event.contentValues.getAsLong(CalendarContract.Events.CALENDAR_ID))
        assertEquals("javascript:callbackAddReminder(1)", page.lastEvaluatedJavascript)
    }

    /** Answers the screen's last permission request as the system would when the user refuses. */
    private fun refuseLastPermissionRequest() {
        // A permission request is started as an activity for result, and the next such intent is
        // the screen's request.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // RESULT_OK with every requested name marked as denied, in the shape of the system's
        // permission result.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_DENIED }))
        idle()
    }

    @Test
    fun refusedCalendarPermissionIsReportedToThePage() {
        open("${host}h5/page.html")
        bridge.addCalenderRemindEvent(7, "开奖提醒", "今晚开奖", "${host}h5/page.html", 1_000_000L, 2_000_000L)
        idle()
        refuseLastPermissionRequest()
        // Callback value -2 reports the refusal, and nothing is inserted.
        assertEquals("javascript:callbackAddReminder(-2)", page.lastEvaluatedJavascript)
        assertTrue(shadowOf(app.contentResolver).insertStatements.none { it.uri == CalendarContract.Events.CONTENT_URI })
    }

    @Test
    fun calendarPermissionsWaitForTheRationaleAndAreAskedTogether() {
        // WRITE_CALENDAR needs a rationale, so the screen shows its explanation dialog first.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR, true)
        open("${host}h5/page.html")
        bridge.addCalenderRemindEvent(7, "开奖提醒", "今晚开奖", "${host}h5/page.html", 1_000_000L, 2_000_000L)
        idle()
        // peek leaves the intent in place, and the lambda reads it afresh on each call.
        val lastRequest = { shadowOf(activity).peekNextStartedActivityForResult().intent }
        // No permission request is made while the rationale is up.
        assertFalse(lastRequest().action == PackageManager.ACTION_REQUEST_PERMISSIONS)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val asked = lastRequest().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)
        // Both calendar permissions are asked in one request.
        assertEquals(setOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), asked!!.toSet())
        refuseLastPermissionRequest()
        assertEquals("javascript:callbackAddReminder(-2)", page.lastEvaluatedJavascript)
    }

    @Test
    fun cancelledCalendarPermissionRequestTellsThePageNothing() {
        open("${host}h5/page.html")
        bridge.addCalenderRemindEvent(7, "开奖提醒", "今晚开奖", "${host}h5/page.html", 1_000_000L, 2_000_000L)
        idle()
        // An interrupted request comes back with no permissions and no results.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idle()
        // No callback reaches the page, and nothing is inserted.
        assertNull(page.lastEvaluatedJavascript)
        assertTrue(shadowOf(app.contentResolver).insertStatements.none { it.uri == CalendarContract.Events.CONTENT_URI })
    }

    @Test
    fun refusedLocationPermissionIsReportedToThePage() {
        open("${host}h5/page.html")
        // No location permission is granted, so getLocation asks for it first.
        bridge.getLocation()
        idle()
        refuseLastPermissionRequest()
        // A refusal answers the page with zero coordinates and code -1, and shows a toast.
        assertEquals("javascript:getLocationCompletion('{\"lng\":0,\"lat\":0,\"code\":-1}')", page.lastEvaluatedJavascript)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法获取定位权限"))
    }

    @Test
    fun getLocationAnswersAtOnceThenCompletesWithTheDevicesLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2; longitude = 121.5; accuracy = 5f; time = 1L }
        // Permission is granted and a last known GPS fix at 31.2, 121.5 is available.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        open("${host}h5/page.html")
        // getLocation answers at once with a JSON that has code; the full result follows on the
        // looper.
        assertTrue(JSONObject(bridge.getLocation()).has("code"))
        idle()
        // The completion carries lng, then lat, then code 1.
        assertEquals("javascript:getLocationCompletion('{\"lng\":121.5,\"lat\":31.2,\"code\":1}')", page.lastEvaluatedJavascript)
        // A later call answers with the stored fix.
        assertEquals(31.2, JSONObject(bridge.getLocation()).getDouble("lat"), 0.0)
    }

    @Test
    fun systemJobsOfTheBridgeOpenSettingsAndNavigation() {
        open("${host}h5/page.html")
        // Opens the app's details page in system settings for this package.
        bridge.toSystemSettings()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
        // Navigation opens a geo: URI that starts with toLat and toLng.
        bridge.launchNav("""{"toLat":31.2,"toLng":121.5,"toName":"外滩"}""")
        idle()
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.startsWith("geo:31.2,121.5"))
    }

    @Test
    fun nonHttpLinkIsHandedToTheSystem() {
        open("${host}h5/page.html")
        // true means the screen took the link itself and handed it to the system as ACTION_VIEW.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(webView, "tel:10086"))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("tel:10086", intent.dataString)
    }

    @Test
    fun pageAlertIsShownAndConfirmed() {
        open("${host}h5/page.html")
        var confirmed = false
        // The callback receives whether the result was confirmed.
        val result = JsResult { confirmed = it.result }
        // The alert shows as a toast and is confirmed at once.
        assertTrue(page.webChromeClient.onJsAlert(webView, page.lastLoadedUrl, "已领取", result))
        assertTrue(confirmed)
        assertEquals("已领取", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fileChooserHandsTheChosenFileBackToThePage() {
        open("${host}h5/page.html")
        var chosen: Array<Uri>? = null
        page.webChromeClient.onShowFileChooser(webView, { chosen = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent(): Intent? = null
        })
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        assertEquals("image/*", request.type)
        // The result's data URI reaches the callback as a one-element array.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/1")))
        assertEquals(listOf(Uri.parse("content://media/1")), chosen?.toList())
    }

    @Test
    fun closingTheScreenHandsItsWebViewBackToThePool() {
        open("${host}h5/page.html")
        // The wrapper view, kept to check that it leaves the container.
        val x5 = activity.findViewById<ViewGroup>(R.id.webview_container).getChildAt(0)
        val view = webView
        // Destroying the screen detaches the wrapper and clears the WebView's history.
        controller!!.pause().stop().destroy()
        assertNull(x5.parent)
        assertTrue(shadowOf(view).wasClearHistoryCalled())
    }
}
