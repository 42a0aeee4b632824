/*
 * Opens the settings screen under Robolectric after a login against the test server and checks its
 * rows, dialogs, links and drawing. open clears earlier toasts, logs in through the network
 * repository and builds the activity. close destroys it unless a test already did, logs out if
 * still logged in and clears the current city. The helpers read views by id and confirm alert
 * dialogs, idling the main looper so posted work has run before the assertions.
 */
package cn.ixrelia.ju.ellatia.ui.setting

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.common.network.city.CityParser
import app.config2.AccountRepository as UserManager
import app.dialog.UrlTestDialog
import app.location.LocationHelper
import app.net.repository.AccountRepository
import app.network2.HttpHeaderNames
import cn.ixrelia.ju.ellatia.forgetEarlierToast
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.waitFor
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** The settings screen for a user logged in through the app's WeChat login against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    /**
     * The server that the login, the account deletion and the city header reach.
     */
    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var settings: ActivityController<SettingsActivity>
    /**
     * A getter, so it always reads the controller's current activity.
     */
    private val activity get() = settings.get()

    @Before
    fun open() {
        // Drops toasts from earlier tests, so getTextOfLatestToast only sees this test's toasts.
        forgetEarlierToast()
        // Logs in before setup, so the screen is built for a logged-in user and shows the phone,
        // logout and delete rows.
        runBlocking { AccountRepository.requestLogin("wx-settings", "test-channel") }
        settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup()
    }

    @After
    fun close() {
        // Skips teardown when a test has already destroyed the screen.
        if (!activity.isDestroyed) settings.pause().stop().destroy()
        // Logout and deletion tests leave the user logged out, and a second logout is skipped.
        if (UserManager.isLoggedIn()) UserManager.logout()
        // The picked city is app-wide state; it is reset so later tests start with no city.
        LocationHelper.setCurrentCity(null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Only VISIBLE counts: INVISIBLE and GONE both read as hidden.
     */
    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    private fun confirm(dialog: AlertDialog) {
        // Clicks the positive button, then idles so the dialog's posted work finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Takes the next started intent, or gives null if there is none. Any intent must target
     * WebViewActivity, and its EXTRA_URL string is returned.
     */
    private fun openedWebPage(): String? = shadowOf(activity).nextStartedActivity?.let {
        assertEquals(WebViewActivity::class.java.name, it.component!!.className)
        it.getStringExtra("EXTRA_URL")
    }

    @Test
    fun showsTitleAndVersionAndBackCloses() {
        assertEquals("设置", text(R.id.tv_title))
        assertEquals("v1.0.0", text(R.id.tv_current_version))
        click(R.id.iv_back)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loggedInUserSeesPhoneLogoutAndDeleteRows() {
        assertTrue(shown(R.id.ll_phone) && shown(R.id.tv_logout) && shown(R.id.user_unregister_container))
        assertEquals(UserManager.getUserInfo()!!.phone, text(R.id.tv_phone))
    }

    @Test
    fun logoutAsksThenLogsOut() {
        click(R.id.tv_logout)
        // The latest alert is the logout confirmation; until it is confirmed the user is still
        // logged in.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("是否退出登录?", shadowOf(dialog).message)
        assertTrue(UserManager.isLoggedIn())
        confirm(dialog)
        assertFalse(UserManager.isLoggedIn())
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast())
        // Both rows are hidden after logout, and the screen finishes.
        assertFalse(shown(R.id.tv_logout) || shown(R.id.ll_phone))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deleteAsksThenDeletesTheAccountOnTheServerAndLogsOut() {
        // Kept from before the deletion, to ask the server about it afterwards.
        val token = UserManager.getToken()
        click(R.id.user_unregister_container)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("确定注销账户？", shadowOf(dialog).title)
        confirm(dialog)
        // Deletion goes over the network, so the test waits until the screen finishes.
        waitFor { activity.isFinishing }
        assertFalse(UserManager.isLoggedIn())
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast())
        // The server no longer knows the deleted user's token: the expired-token answer (status 101).
        val check = URL(app.getString(R.string.online_host) + "api/merkava/user_info").openConnection() as HttpURLConnection
        check.setRequestProperty(HttpHeaderNames.HEADER_ACCESS_TOKEN, token)
        assertEquals(401, check.responseCode)
        // HttpURLConnection gives an error response's body only through errorStream.
        assertTrue(check.errorStream.reader().readText().contains("\"status\":101"))
    }

    @Test
    fun pickedCityShowsAndIsSentWithTheNextRequest() {
        click(R.id.city_container)
        val picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // Clicks the item by its label, so the test does not depend on the list order.
        picker.clickOnItem(picker.items.indexOfFirst { it == "杭州" })
        idle()
        assertEquals("杭州", text(R.id.tv_current_city))
        // Makes a request through the app's client, so the server records that request's headers.
        runBlocking { AccountRepository.getUserInfo() }
        // The header must hold the parsed city's id as text.
        assertEquals(CityParser.parse("杭州")!!.id.toString(), server.server.lastHeaders[HttpHeaderNames.HEADER_CITY_ID])
    }

    @Test
    fun servicePrivacyAndLicenseRowsOpenTheirPagesInTheWebScreen() {
        click(R.id.service_container)
        assertEquals(app.getString(R.string.url_disclaimer), openedWebPage())
        click(R.id.private_container)
        assertEquals(app.getString(R.string.url_user_permission_agreement), openedWebPage())
        click(R.id.license_container)
        assertEquals(app.getString(R.string.url_license_center), openedWebPage())
    }

    @Test
    fun everyRowCanBeScrolledOntoTheDefaultScreen() {
        // Each of these rows must end up fully visible once it is asked onto the screen.
        for (id in listOf(R.id.ll_phone, R.id.city_container, R.id.service_container, R.id.private_container,
                R.id.license_container, R.id.user_unregister_container, R.id.tv_logout)) {
            val row = activity.findViewById<View>(id)
            // immediate = true scrolls at once without animation, so the check below sees the
            // final position.
            row.requestRectangleOnScreen(Rect(0, 0, row.width, row.height), true)
            val onScreen = Rect()
            // getGlobalVisibleRect is false when nothing shows; a height equal to the row's means
            // no part is clipped.
            assertTrue(row.getGlobalVisibleRect(onScreen) && onScreen.height() == row.height)
        }
    }

    /** The contrast of [button] as drawn: its background beside the text against the colour that differs from it most. */
    private fun drawnContrast(button: View): Double {
        // Needs a laid-out button, because createBitmap throws for a zero width or height.
        val bitmap = Bitmap.createBitmap(button.width, button.height, Bitmap.Config.ARGB_8888)
        // White underneath, so a translucent background is measured as it looks on white.
        bitmap.eraseColor(Color.WHITE)
        button.draw(Canvas(bitmap))
        // Half the left padding in, at mid height, lies on the background before any text starts.
        val background = bitmap.getPixel(button.paddingLeft / 2, button.height / 2)
        // Scans the middle row between the paddings and keeps the highest contrast against the
        // background, which a text pixel gives. Example: black on white gives 21, white on white
        // gives 1.
        return (button.paddingLeft until button.width - button.paddingRight).maxOf { x ->
            ColorUtils.calculateContrast(bitmap.getPixel(x, button.height / 2), background)
        }
    }

    /**
     * Native graphics, so draw puts real pixels into the bitmap for the contrast check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun fiveTapsOnTheTitleWithinThreeSecondsOpenTheUrlTestDialog() {
        // A device has been up for longer than the three seconds the taps are measured against.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        // Four taps 500 ms apart, one short of five, so no dialog yet.
        repeat(4) {
            click(R.id.tv_title)
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        }
        assertNull(ShadowDialog.getLatestDialog() as? UrlTestDialog)
        // The fifth tap comes 2 s after the first (taps at 10.0, 10.5, 11.0, 11.5 and 12.0 s),
        // inside the three-second window.
        click(R.id.tv_title)
        val dialog = ShadowDialog.getLatestDialog() as UrlTestDialog
        // Lets the dialog lay out, so its buttons have sizes to draw into the bitmap.
        idle()
        // Both buttons read: their text stands out from their background.
        assertTrue(drawnContrast(dialog.findViewById(R.id.btn_cancel)) >= 4.5)
        assertTrue(drawnContrast(dialog.findViewById(R.id.btn_confirm)) >= 4.5)
        val url = app.getString(R.string.online_host) + "h5/test.html"
        dialog.findViewById<EditText>(R.id.et_url).setText(url)
        // Confirm closes the dialog and opens the typed URL in the web screen.
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(url, openedWebPage())
    }
}
