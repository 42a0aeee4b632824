/*
 * Drives the router that PageRouter uses against a real Robolectric activity, and checks which
 * screen each URL starts, with which extras, or which side effect it has instead. Each test builds
 * its URL in one of two ways: with link() for the app's deep-link scheme, or from the online_host
 * string for http(s) pages. open() then idles the main looper so that posted work runs before the
 * next started activity is read. Tests that log in rely on the @After logout, so the shared
 * AccountRepository state never reaches the next test. toastText() reads toasts whether they carry
 * a custom view or plain text.
 */
package app.device.util

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.account.model.LoginResponse
import app.account.model.MainPageTabType
import app.account.model.UserInfo
import app.config2.AccountRepository
import app.network.util.DimensionUtils
import app.router.PageRouter
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.forgetEarlierToast
import cn.ixrelia.ju.ellatia.ui.login.LoginActivity
import cn.ixrelia.ju.ellatia.ui.main.MainActivity
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity
import cn.ixrelia.ju.ellatia.ui.withdrawals.WithdrawalsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The page router that AppInitializer registers at start, as the screens call it through PageRouter:
 * http(s) URLs open the web screen, URLs with the app's scheme go to their host's screen or effect.
 */
@RunWith(RobolectricTestRunner::class)
class EllaTiaRouterTest {

    /**
     * The theme is set on the activity before setup(), because AppCompat views inflated during
     * create need an AppCompat theme.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(R.style.AppTheme) }.setup().get()
    /**
     * This is the base of every http(s) test URL. Paths such as h5/page.html are appended to it
     * directly, so the string has to end with a slash for the URLs to be well formed.
     */
    private val host = activity.getString(R.string.online_host)

    /**
     * AccountRepository is process-wide state, so every test ends logged out, whether or not it
     * logged in.
     */
    @After
    fun logout() = AccountRepository.logout()

    /**
     * For example, link("mine") gives "<scheme>://mine", and its host part is the route name the
     * router dispatches on.
     */
    private fun link(path: String) = activity.getString(R.string.deep_link_scheme) + "://" + path

    /**
     * Runs everything queued on the paused main looper. Without it, router work posted there would
     * not have started anything yet.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens [url] as the screens do and returns the screen it started, if any. */
    private fun open(url: String): Intent? {
        PageRouter.open(activity, url)
        idle()
        // nextStartedActivity consumes the intent, so each started screen is returned only once.
        // It returns null when the route started nothing, as for clear or an unknown host.
        return shadowOf(activity).nextStartedActivity
    }

    /** The latest toast's text, also for a toast drawn in its own view. */
    private fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()

    /**
     * Builds a real WebViewActivity from the routed intent and reads the user agent its web view
     * ended up with. The tests use this to tell app pages from third-party pages.
     */
    private fun userAgentOf(intent: Intent): String {
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // The web view is expected as the first child of webview_container. The cast fails if the
        // screen puts anything else there.
        val x5 = web.findViewById<ViewGroup>(R.id.webview_container).getChildAt(0) as com.tencent.smtt.sdk.WebView
        return x5.settings.userAgentString
    }

    @Test
    fun httpUrlOpensTheWebScreenWithDeviceParamsAndTheAppsUserAgent() {
        // _screen_width and _platform are placeholders the router replaces. The URL that reaches
        // the web screen carries the real width from DimensionUtils and the word android.
        val intent = open("${host}h5/page.html?w=_screen_width&p=_platform")!!
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("${host}h5/page.html?w=${DimensionUtils.getScreenWidth(activity)}&p=android", intent.getStringExtra("EXTRA_URL"))
        // The marker is checked together with its leading space, so it must follow other text in
        // the agent string.
        assertTrue(userAgentOf(intent).contains(" weiche__"))
    }

    @Test
    fun thirdPartyPageKeepsTheOriginalUserAgent() {
        // openUrl starts the screen without any idling, and a page opened this way keeps the web
        // view's own user agent, even on the same host.
        PageRouter.openUrl(activity, "${host}h5/page.html")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertFalse(userAgentOf(intent).contains(" weiche__"))
    }

    @Test
    fun mainpageOpensTheDramaTabWithItsReloadUrl() {
        // page_url is URL-encoded so that its own ? and & stay inside one parameter. The router
        // decodes it into EXTRA_RELOAD_URL and turns reload=true into EXTRA_NEED_RELOAD.
        val intent = open(link("mainpage?page_url=" + Uri.encode("${host}h5/tab.html") + "&reload=true"))!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(MainPageTabType.DRAMA, intent.getSerializableExtra(MainActivity.EXTRA_JUMP_TO_TAB))
        assertEquals("${host}h5/tab.html", intent.getStringExtra(MainActivity.EXTRA_RELOAD_URL))
        assertTrue(intent.getBooleanExtra(MainActivity.EXTRA_NEED_RELOAD, false))
    }

    @Test
    fun mineOpensTheMineTab() {
        val intent = open(link("mine"))!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(MainPageTabType.MINE, intent.getSerializableExtra(MainActivity.EXTRA_JUMP_TO_TAB))
    }

    @Test
    fun loginAndWithdrawOpenTheirScreens() {
        // These routes have no parameters: each host maps straight to one activity.
        mapOf("login" to LoginActivity::class.java, "withdraw" to WithdrawalsActivity::class.java).forEach { (path, screen) ->
            assertEquals(screen.name, open(link(path))!!.component!!.className)
        }
    }

    @Test
    fun webOpensItsUrlAndTitle() {
        val intent = open(link("web?url=" + Uri.encode("${host}h5/page.html") + "&title=T1"))!!
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        // The web screen's extras are read by their literal key names, EXTRA_URL and EXTRA_TITLE.
        assertEquals("${host}h5/page.html", intent.getStringExtra("EXTRA_URL"))
        assertEquals("T1", intent.getStringExtra("EXTRA_TITLE"))
    }

    @Test
    fun webNeedingLoginOpensLoginFirstWhenLoggedOut() {
        // need_login=1 makes the route depend on login state, so the same URL is opened twice:
        // once logged out and once after saveLogin.
        val url = link("web?need_login=1&url=" + Uri.encode("${host}h5/page.html"))
        val intent = open(url)!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // The login intent keeps the target URL as EXTRA_URL.
        assertEquals("${host}h5/page.html", intent.getStringExtra("EXTRA_URL"))
        // Saving a login response locally is enough for the router to see the user as logged in.
        AccountRepository.saveLogin(LoginResponse("token-1", 0, UserInfo(id = 1)))
        assertEquals(WebViewActivity::class.java.name, open(url)!!.component!!.className)
    }

    @Test
    fun clearLogsOutAndToasts() {
        AccountRepository.saveLogin(LoginResponse("token-1", 0, UserInfo(id = 1)))
        // clear starts no screen; its only effects are the logout and the toast.
        assertNull(open(link("clear")))
        assertFalse(AccountRepository.isLoggedIn())
        assertEquals("清除成功", toastText())
    }

    @Test
    fun shareLinkFromOutsideShowsTheShareSheetUntilItCloses() {
        // Unlike the other tests, this one enters through an ACTION_VIEW intent, as another app
        // would send. The package manager picks the activity that handles the scheme.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link("share?type=1&title=T&summary=S&link=" + Uri.encode("${host}h5/page.html"))))
        val target = activity.packageManager.resolveActivity(view, 0)!!.activityInfo
        // The resolved activity is built by its name and must be a FragmentActivity, because the
        // share sheet is looked up in its supportFragmentManager.
        val redirect = Robolectric.buildActivity(Class.forName(target.name).asSubclass(FragmentActivity::class.java), view).setup().get()
        idle()
        // The share route shows a DialogFragment tagged SHARE_DIALOG over that activity instead of
        // starting another screen.
        val sheet = redirect.supportFragmentManager.findFragmentByTag("SHARE_DIALOG") as DialogFragment
        assertTrue(sheet.isVisible)
        assertFalse(redirect.isFinishing)
        // Tapping the sheet's close view is what finishes the redirect activity. Until then, the
        // activity stays open.
        sheet.requireView().findViewById<View>(cn.briletia.gumpert.umeng.R.id.iv_close).performClick()
        idle()
        assertTrue(redirect.isFinishing)
    }

    @Test
    fun telOpensTheDialer() {
        // num becomes the tel: URI of an ACTION_DIAL intent, which opens the dialer without
        // placing the call.
        val intent = open(link("tel?num=10086"))!!
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals("tel:10086", intent.dataString)
    }

    @Test
    fun unknownHostToasts() {
        // Clears toasts from earlier tests so that toastText() cannot pick up a stale message.
        forgetEarlierToast()
        // An unrecognised host starts nothing and only shows the upgrade toast.
        assertNull(open(link("nosuch")))
        assertEquals("您当前版本不支持，请升级至最新版本", toastText())
    }
}
