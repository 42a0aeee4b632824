package cn.ixrelia.ju.ellatia.ui.main

import android.app.Activity
import android.content.ContextWrapper
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.account.model.UpData
import app.base.BaseApplication
import app.config2.AppConfigManager
import app.drama.ui.DramaFragment
import app.event2.MarkerEventB
import app.event2.MarkerEventF
import app.ellatia.ui.news.HomeFragment
import app.local.player.LocalVideoFragment
import app.router.PageRouter
import app.ui.dialog2.UpdateDialog
import app.ui.mine.MineFragment
import app.ui.tiktok.TiktokFragment
import app.web.WebFragment
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ServerRule
import cn.ixrelia.ju.ellatia.waitFor
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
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

/** The main screen as the launcher reaches it after the privacy dialog, with the server stand-in's tab config. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private val data = File("stubs/server/data.json").reader().use { Gson().fromJson(it, JsonObject::class.java) }
    private val serverTabs = data.getAsJsonObject("app_config").getAsJsonArray("tab").map { it.asJsonObject }
    private val fragmentOfType: Map<Int, Class<*>> = mapOf(
        1 to DramaFragment::class.java, 2 to TiktokFragment::class.java, 3 to WebFragment::class.java,
        4 to MineFragment::class.java, 5 to HomeFragment::class.java, 6 to LocalVideoFragment::class.java
    )
    private lateinit var main: ActivityController<MainActivity>
    private val tabs get() = main.get().findViewById<TabLayout>(R.id.main_tab_layout)

    @Before
    fun start() {
        // A fresh process starts with no clipboard check done.
        BaseApplication.currentPid = 0
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10000, 0) }
    }

    @After
    fun finish() {
        main.pause().stop().destroy()
    }

    /** Launcher, privacy dialog agreed, the server's tab config in, then the main screen the splash opens. */
    private fun startMain() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        var configSaved = false
        val saved = Observer<MarkerEventB> { configSaved = true }
        LiveEventBus.get(MarkerEventB::class.java).observeForever(saved)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
        waitFor { configSaved }
        LiveEventBus.get(MarkerEventB::class.java).removeObserver(saved)
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    }

    private fun titles() = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_title).text.toString() }

    private fun shownFragment(): Fragment = main.get().supportFragmentManager.fragments.single { it.isResumed && it.javaClass in fragmentOfType.values }

    @Test
    fun showsTheServerTabsInOrderAndEachTabOpensItsFragment() {
        startMain()
        assertEquals(serverTabs.map { it["title"].asString }, titles())
        serverTabs.forEachIndexed { i, tab ->
            tabs.getTabAt(i)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(i, main.get().findViewById<ViewPager2>(R.id.main_view_pager).currentItem)
            assertEquals(fragmentOfType[tab["type"].asInt], shownFragment().javaClass)
        }
    }

    @Test
    fun changedConfigRebuildsTheTabs() {
        startMain()
        val config = AppConfigManager.config!!
        val changed = config.tab.drop(1).reversed()
        try {
            AppConfigManager.saveConfig(config.copy(tab = changed))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(changed.map { it.title }, titles())
            assertEquals(fragmentOfType[changed[0].type], shownFragment().javaClass)
        } finally {
            AppConfigManager.saveConfig(config)
        }
    }

    @Test
    fun routerTabExtraSelectsTheTab() {
        startMain()
        assertTrue(PageRouter.open(main.get(), "ellatia://mine"))
        main.newIntent(shadowOf(main.get()).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("我的", titles()[tabs.selectedTabPosition])
        assertEquals(MineFragment::class.java, shownFragment().javaClass)
    }

    private fun updateDialog() = ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>().singleOrNull { (it.context as ContextWrapper).baseContext === main.get() }

    @Test
    fun noUpdateDialogForStatusZero() {
        var noUpdate = false
        val observer = Observer<MarkerEventF> { noUpdate = true }
        LiveEventBus.get(MarkerEventF::class.java).observeForever(observer)
        startMain()
        waitFor { noUpdate }
        LiveEventBus.get(MarkerEventF::class.java).removeObserver(observer)
        assertTrue(noUpdate)
        assertNull(updateDialog())
    }

    @Test
    fun updateDialogShowsForAnUpdateStatus() {
        data.getAsJsonObject("app_config").add("force_update", Gson().toJsonTree(UpData(1, "发现新版本")))
        val file = File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        server.server.stop()
        val updating = AppServer(file).apply { start(Uri.parse(app.getString(R.string.online_host)).port) }
        try {
            startMain()
            waitFor { updateDialog() != null }
            assertTrue(updateDialog()!!.isShowing)
            assertEquals("发现新版本", updateDialog()!!.findViewById<TextView>(R.id.tv_updata_content).text.toString())
        } finally {
            updating.stop()
            AppConfigManager.saveConfig(AppConfigManager.config!!.copy(force_update = UpData()))
        }
    }

    @Test
    fun oneBackPressStaysAndTwoLeave() {
        startMain()
        main.get().onBackPressed()
        assertFalse(main.get().isFinishing)
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        main.get().onBackPressed()
        assertFalse(main.get().isFinishing)
        main.get().onBackPressed()
        assertTrue(main.get().isFinishing)
    }
}
