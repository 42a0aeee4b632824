/*
 * Drives the main screen under Robolectric after a logged-in user's later start, and checks it
 * against the tab array read from the server's data file, the update dialogs and the back presses.
 * Each test calls startMain, which logs in, marks the first start as over, launches the splash
 * inside refreshingConfig and builds MainActivity from the intent the splash started. A test that
 * needs another config calls serveChangedConfig first, which swaps the rule's server for a new
 * AppServer on the same port. finish tears the screen down and logs out, and after such a swap it
 * restarts the rule's server and refreshes the tab info again.
 */
package cn.ixrelia.ju.ellatia.ui.main

import android.content.ContextWrapper
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.account.model.UpData
import app.base.BaseApplication
import app.config2.AccountRepository
import app.config2.AppConfigManager
import app.drama.ui.DramaFragment
import app.event2.UpdateDialogDismissedEvent
import app.ellatia.ui.news.HomeFragment
import app.local.player.LocalVideoFragment
import app.router.PageRouter
import app.ui.dialog2.UpdateDialog
import app.ui.mine.MineFragment
import app.ui.tiktok.TiktokFragment
import app.web.WebFragment
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.launchApp
import cn.ixrelia.ju.ellatia.pastFirstStart
import cn.ixrelia.ju.ellatia.refreshingConfig
import cn.ixrelia.ju.ellatia.waitFor
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import server.AppServer
import java.io.File
import java.util.concurrent.TimeUnit
import app.net.repository.AccountRepository as AccountRemoteRepository

/** The main screen as the launcher reaches it on a later start of a logged-in user, with the server stand-in's tab config. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * The rule owns the server that the app's requests reach; serveChangedConfig stops it, and
     * finish starts it again on the same port.
     */
    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Parsed once per test instance from the file the server serves. serveChangedConfig edits this
     * object in place, and the JSON it writes out is built from it.
     */
    private val data = File("stubs/server/data.json").reader().use { Gson().fromJson(it, JsonObject::class.java) }
    /**
     * The expected tabs in server order, each with a title and a numeric type. Replacing the tab
     * array later leaves this list holding the objects read first.
     */
    private val serverTabs = data.getAsJsonObject("app_config").getAsJsonArray("tab").map { it.asJsonObject }
    /**
     * Maps a tab's type number to the fragment class its page must show; shownFragment also uses
     * the values to ignore unrelated fragments. Example: a tab of type 4 must resume a
     * MineFragment.
     */
    private val fragmentOfType: Map<Int, Class<*>> = mapOf(
        1 to DramaFragment::class.java, 2 to TiktokFragment::class.java, 3 to WebFragment::class.java,
        4 to MineFragment::class.java, 5 to HomeFragment::class.java, 6 to LocalVideoFragment::class.java
    )
    /**
     * Set by startMain, which every test here calls before finish pauses and destroys it.
     */
    private lateinit var main: ActivityController<MainActivity>
    /**
     * Non-null only after serveChangedConfig; finish uses it to decide whether the rule's server
     * has to be brought back.
     */
    private var changedServer: AppServer? = null
    /**
     * A getter, so each read finds the layout as it is now, including tabs rebuilt after a
     * refresh.
     */
    private val tabs get() = main.get().findViewById<TabLayout>(R.id.main_tab_layout)

    @Before
    fun start() {
        // A fresh process starts with no clipboard check done.
        BaseApplication.clipboardCheckState = 0
        // Every media item reports a 10000 ms duration and no preparation delay, so players on the
        // tab pages can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10000, 0) }
    }

    @After
    fun finish() {
        // The screen goes down first; logout then leaves the next test starting as a visitor.
        main.pause().stop().destroy()
        AccountRepository.logout()
        // Later tests see the stand-in's own config again.
        changedServer?.let {
            it.stop()
            // It has to be the same port, because the app's host string still points there.
            server.server.start(port)
            // Reloads tab info from the original data, so AppConfigManager does not carry the
            // changed tabs into later tests.
            refreshingConfig { AppConfigManager.refreshTabInfo() }
        }
    }

    /**
     * The port both the rule's server and any replacement listen on; Uri.port is -1 when the
     * string has no port.
     */
    private val port get() = Uri.parse(app.getString(R.string.online_host)).port

    /** Serves the stand-in's data with [change] made to its app config, in place of its own file. */
    private fun serveChangedConfig(change: JsonObject.() -> Unit) {
        // Edits data in place. serverTabs keeps the tab objects it read before, so a test can
        // compare the old tabs with the new ones.
        data.getAsJsonObject("app_config").change()
        // The edited JSON goes to a temp file that is deleted when the JVM exits.
        val file = File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        // Stopping the rule's server first frees the port for the new one.
        server.server.stop()
        // Kept so finish can stop it and restore the rule's server.
        changedServer = AppServer(file).apply { start(port) }
    }

    /** A logged-in user's later start: launcher, the server's tab config in, then the main screen the splash opens. */
    private fun startMain() {
        // Logs in through the network repository against the server, so the splash finds a
        // logged-in user.
        runBlocking { AccountRemoteRepository.requestLogin("main-code", "0") }
        pastFirstStart()
        val splash = refreshingConfig { launchApp() }
        // Built from the splash's own started intent, so any extras the splash adds reach
        // MainActivity; setup runs the lifecycle from create through visible.
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    }

    /**
     * Reads each tab's custom view; the !! expect every tab to have one with a tv_title text.
     */
    private fun titles() = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_title).text.toString() }

    /**
     * single throws unless exactly one resumed fragment has a tab page type, so the test fails if
     * the pager resumes two pages or none.
     */
    private fun shownFragment(): Fragment = main.get().supportFragmentManager.fragments.single { it.isResumed && it.javaClass in fragmentOfType.values }

    @Test
    fun showsTheServerTabsInOrderAndEachTabOpensItsFragment() {
        startMain()
        // Titles must match the server's order exactly, not just as a set.
        assertEquals(serverTabs.map { it["title"].asString }, titles())
        serverTabs.forEachIndexed { i, tab ->
            tabs.getTabAt(i)!!.select()
            // Selecting a tab posts the pager change; idling the main looper lets it settle before
            // the checks.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(i, main.get().findViewById<ViewPager2>(R.id.main_view_pager).currentItem)
            // Example: if tab i has type 3, the resumed fragment must be a WebFragment.
            assertEquals(fragmentOfType[tab["type"].asInt], shownFragment().javaClass)
        }
    }

    @Test
    fun changedConfigRebuildsTheTabs() {
        startMain()
        // Drops the first tab and reverses the rest, so both the count and the order differ. With
        // tabs A, B, C the new array is C, B.
        val changed = JsonArray().apply { serverTabs.drop(1).reversed().forEach { add(it) } }
        serveChangedConfig { add("tab", changed) }
        // Refreshing while the screen is up makes the live activity rebuild its tabs.
        refreshingConfig { AppConfigManager.refreshTabInfo() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(changed.map { it.asJsonObject["title"].asString }, titles())
        // After the rebuild, the first of the new tabs is the one shown.
        assertEquals(fragmentOfType[changed[0].asJsonObject["type"].asInt], shownFragment().javaClass)
    }

    @Test
    fun routerTabExtraSelectsTheTab() {
        startMain()
        // open returns true when the router handles the link. Its started intent is then handed to
        // the running screen through newIntent rather than building a new activity.
        assertTrue(PageRouter.open(main.get(), "ellatia://mine"))
        main.newIntent(shadowOf(main.get()).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("我的", titles()[tabs.selectedTabPosition])
        assertEquals(MineFragment::class.java, shownFragment().javaClass)
    }

    /**
     * Matches the dialog by its base context, so a dialog left over from another activity does not
     * count; singleOrNull gives null for none and for more than one.
     */
    private fun updateDialog() = ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>().singleOrNull { (it.context as ContextWrapper).baseContext === main.get() }

    @Test
    fun noUpdateDialogForStatusZero() {
        var noUpdate = false
        val observer = Observer<UpdateDialogDismissedEvent> { noUpdate = true }
        // Registered before startMain, so an event posted during startup is not missed.
        LiveEventBus.get(UpdateDialogDismissedEvent::class.java).observeForever(observer)
        startMain()
        waitFor { noUpdate }
        // Removed, so the forever observer does not outlive this test.
        LiveEventBus.get(UpdateDialogDismissedEvent::class.java).removeObserver(observer)
        assertTrue(noUpdate)
        assertNull(updateDialog())
    }

    @Test
    fun updateDialogShowsForAnUpdateStatus() {
        // Status 1 with a message that the dialog must show.
        serveChangedConfig { add("force_update", Gson().toJsonTree(UpData(1, "发现新版本"))) }
        startMain()
        waitFor { updateDialog() != null }
        assertTrue(updateDialog()!!.isShowing)
        assertEquals("发现新版本", updateDialog()!!.findViewById<TextView>(R.id.tv_updata_content).text.toString())
    }

    @Test
    fun forcedUpdateDialogStaysUntilTheUserUpdates() {
        serveChangedConfig { add("force_update", Gson().toJsonTree(UpData(2, "必须更新"))) }
        startMain()
        waitFor { updateDialog() != null }
        val dialog = updateDialog()!!
        // A forced dialog hides its close icon.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.iv_close).visibility)
        dialog.onBackPressed()
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        // Lets any posted dismiss run before isShowing is checked; neither back nor a touch
        // outside may close the dialog.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        // The download button opens the store page for this package through a market URI.
        dialog.findViewById<View>(R.id.iv_download).performClick()
        assertEquals("market://details?id=${app.packageName}", shadowOf(main.get()).nextStartedActivity.dataString)
    }

    @Test
    fun oneBackPressStaysAndTwoLeave() {
        startMain()
        // The first press only arms the exit, and the screen stays.
        main.get().onBackPressed()
        assertFalse(main.get().isFinishing)
        // After 2100 ms the first press has lapsed, so the next press counts as a first press
        // again.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        main.get().onBackPressed()
        assertFalse(main.get().isFinishing)
        // A second press straight after an armed one finishes the screen.
        main.get().onBackPressed()
        assertTrue(main.get().isFinishing)
    }
}
