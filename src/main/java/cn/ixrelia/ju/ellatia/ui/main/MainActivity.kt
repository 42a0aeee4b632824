/*
 * Hosts the bottom tabs in a ViewPager2 whose pages are built from AppConfigManager's tab list.
 * initView fills tabList and attaches the adapter. When ConfigSavedEvent arrives, rebuildTabs
 * replaces the list and raises tabGeneration, which changes every item id so the adapter drops its
 * old fragments. An intent, whether at start or through onNewIntent, can select a tab and reload a
 * web tab. Back presses are tracked by backPressedFlag.
 */
package cn.ixrelia.ju.ellatia.ui.main

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.account.model.MainPageTabType
import app.account.model.TabInfo
import app.config2.AppConfigManager
import app.drama.ui.DramaFragment
import app.ellatia.ui.news.HomeFragment
import app.event2.ConfigSavedEvent
import app.event2.ShowUpdateDialogEvent
import app.local.player.LocalVideoFragment
import app.toast.ToastUtils
import app.ui.mine.MineFragment
import app.ui.tiktok.TiktokFragment
import app.web.WebFragment
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.BaseAppActivity
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import e.b.a.a.G.main.TabLayoutHelper
import e.b.a.a.G.main.UpdateDialogProvider
import e.b.a.a.G.main.resetBackPressed
import kotlinx.coroutines.launch

/**
 * 主页面：底部标签（来自 AppConfigManager 的 tab 配置）切换各个标签页
 */
class MainActivity : BaseAppActivity() {

    companion object {
        /**
         * Extras read by handleIntent: a MainPageTabType to select, an address to load in that
         * tab, and a flag to reload the tab's current page.
         */
        const val EXTRA_JUMP_TO_TAB = "EXTRA_JUMP_TO_TAB"
        const val EXTRA_RELOAD_URL = "EXTRA_RELOAD_URL"
        const val EXTRA_NEED_RELOAD = "EXTRA_NEED_RELOAD"
    }

    /**
     * The tabs shown; TabLayoutHelper reads the same list when the tabs are rebuilt.
     */
    private val tabList = mutableListOf<TabInfo>()

    /**
     * Raised on every rebuild, so the pager's item ids change and every page is created anew.
     */
    private var tabGeneration = 0L

    private val updateDialog by lazy(UpdateDialogProvider(this))

    /**
     * Set by the first back press; while it is true, the next press leaves.
     */
    private var backPressedFlag = false

    private lateinit var viewPager: ViewPager2

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun getPageName(): String = "首页"

    /**
     * Grey when the app config's open_grey is on.
     */
    override fun needGray(): Boolean = true

    override fun getBackPage(): Class<*>? = null

    override fun initView() {
        lifecycle.addObserver(MainPageDialogDelegate(this))
        viewPager = findViewById(R.id.main_view_pager)
        // With swiping turned off, pages change only through the tab layout or setCurrentItem.
        viewPager.isUserInputEnabled = false
        // The list is filled before the adapter is set, because getItemCount reads it.
        tabList.addAll(AppConfigManager.getTabList())
        viewPager.adapter = TabPagerAdapter()
        TabLayoutHelper.setupTabs(tabList, viewPager, findViewById<TabLayout>(R.id.main_tab_layout))
    }

    override fun bindData() {
        // The tab config changed: the tabs are built again from it.
        LiveEventBus.get(ConfigSavedEvent::class.java).observe(this) {
            rebuildTabs()
        }
        LiveEventBus.get(ShowUpdateDialogEvent::class.java).observe(this) {
            updateDialog.showUpdate(AppConfigManager.getForceUpdate())
        }
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun rebuildTabs() {
        val newTabs = AppConfigManager.getTabList()
        // The lists are compared element by element with List equals; an equal list keeps the
        // current pages, so saving an unchanged config recreates nothing.
        if (newTabs == tabList) {
            return
        }
        tabList.clear()
        tabList.addAll(newTabs)
        // The generation must be raised before notifyDataSetChanged so that containsItem rejects
        // every old id; the adapter then removes the old fragments and calls createFragment for
        // new ones.
        tabGeneration++
        viewPager.adapter?.notifyDataSetChanged()
    }

    /**
     * Selects the tab of EXTRA_JUMP_TO_TAB, then hands EXTRA_RELOAD_URL / EXTRA_NEED_RELOAD to it
     * when it is a web page.
     */
    private fun handleIntent(intent: Intent) {
        // If the intent has no MainPageTabType extra, or its type has no tab in the list, the
        // activity is only shown.
        val tabType = intent.getSerializableExtra(EXTRA_JUMP_TO_TAB) as? MainPageTabType ?: return
        val index = tabList.indexOfFirst { MainPageTabType.fromValue(it.type) == tabType }
        if (index < 0) {
            return
        }
        // Passing false switches tabs without the scroll animation.
        viewPager.setCurrentItem(index, false)
        val reloadUrl = intent.getStringExtra(EXTRA_RELOAD_URL).orEmpty()
        val needReload = intent.getBooleanExtra(EXTRA_NEED_RELOAD, false)
        // With neither a URL nor the reload flag, selecting the tab is all that happens.
        if (reloadUrl.isEmpty() && !needReload) {
            return
        }
        // Posted to run after the pending layout pass, by which time the selected page's fragment
        // may have been added.
        viewPager.post {
            // FragmentStateAdapter tags its fragments with "f" plus the item id, so generation 2
            // and index 1 give the tag f2001.
            val fragment = supportFragmentManager.findFragmentByTag("f${itemIdOf(index)}")
            // If the page is not a WebFragment, or has no view yet, the URL or reload is dropped.
            if (fragment is WebFragment && fragment.view != null) {
                val manager = WebFragment.getWebViewManager(fragment)
                // A URL loads that page; without one, the flag reloads the current page.
                if (reloadUrl.isNotEmpty()) manager.loadUrl(reloadUrl) else manager.reloadCurrentPage()
            }
        }
    }

    /**
     * Packs generation and position into one id: generation 3 and position 2 give 3002. Positions
     * must stay below 1000 for containsItem to decode them.
     */
    private fun itemIdOf(position: Int): Long = tabGeneration * 1000 + position

    private fun createTabFragment(tabInfo: TabInfo): Fragment {
        // Any other type, including one fromValue does not recognise, gets a DramaFragment.
        return when (MainPageTabType.fromValue(tabInfo.type)) {
            MainPageTabType.MEDIA -> TiktokFragment()
            MainPageTabType.WEB -> WebFragment.newInstance(tabInfo.target)
            MainPageTabType.MINE -> MineFragment()
            MainPageTabType.NEWS -> HomeFragment()
            MainPageTabType.Player -> LocalVideoFragment()
            else -> DramaFragment()
        }
    }

    /**
     * Lets code outside the activity set or clear the flag that onBackPressed reads.
     */
    fun setBackPressedFlag(flag: Boolean) {
        backPressedFlag = flag
    }

    /**
     * The first back press only warns; a second one within two seconds leaves.
     */
    override fun onBackPressed() {
        if (backPressedFlag) {
            super.onBackPressed()
            return
        }
        backPressedFlag = true
        ToastUtils.showToast(this, "再按一次退出")
        // Runs on the activity's lifecycle scope, so it is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            resetBackPressed(this@MainActivity)
        }
    }

    private inner class TabPagerAdapter : FragmentStateAdapter(this) {
        override fun getItemCount(): Int = tabList.size

        override fun createFragment(position: Int): Fragment = createTabFragment(tabList[position])

        override fun getItemId(position: Int): Long = itemIdOf(position)

        /**
         * Accepts only ids from the current generation whose position is still in the list: with
         * generation 1 and three tabs, 1002 is kept, while 1003 and 0002 are not.
         */
        override fun containsItem(itemId: Long): Boolean =
            itemId / 1000 == tabGeneration && itemId % 1000 < tabList.size
    }
}
