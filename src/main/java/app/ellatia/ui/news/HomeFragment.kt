/*
 * Shows news categories as swipeable pages with a matching tab strip. The view model owns the
 * data: `initView` wires the pager and tabs, then asks the view model for home page info.
 * `initListener` observes the `homePage` LiveData and passes each category list to
 * `onHomePageInfo`. The one adapter instance both builds the pages and supplies each tab's title
 * by position. `HomeTabSelectedListener` changes how a tab looks when it is selected.
 */
package app.ellatia.ui.news

import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.base.ui.LoadingBaseFragment
import app.home.model.HomePageInfo
import app.news.viewmodel.HomeFragmentViewModel
import app.ellatia.ui.news.adapter.NewsPagerAdapter
import app.ellatia.widget.OverScrollHelper
import cn.ixrelia.ju.ellatia.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class HomeFragment : LoadingBaseFragment() {
    /**
     * Scoped to this fragment through `viewModels()`; it supplies the `homePage` LiveData and the
     * request that fills it.
     */
    private val viewModel: HomeFragmentViewModel by viewModels()


    /**
     * Built lazily, once, on first use; the same instance serves both the pager pages and
     * `onConfigureTab`.
     */
    private val homeAdapter: NewsPagerAdapter by lazy {
        NewsPagerAdapter(this)
    }


    private fun initViewPager() {
        OverScrollHelper.disableOverScroll(requireView().findViewById<ViewPager2>(R.id.home_view_pager))

        // The adapter must be set before `TabLayoutMediator.attach()`, because the mediator
        // refuses to attach to a ViewPager2 that has no adapter.
        requireView().findViewById<ViewPager2>(R.id.home_view_pager).adapter = homeAdapter


        // 绑定 TabLayout 与 ViewPager2
        TabLayoutMediator(
            requireView().findViewById(R.id.home_tab_layout),
            requireView().findViewById(R.id.home_view_pager)
        ) { tab, position -> onConfigureTab(tab, position) }.attach()
        // Added after the mediator, so selecting or leaving a tab restyles its custom view.
        requireView().findViewById<TabLayout>(R.id.home_tab_layout).addOnTabSelectedListener(HomeTabSelectedListener())
    }


    private fun onHomePageInfo(pageInfo: HomePageInfo) {
        // Keeps every category page alive offscreen; for example, 5 categories give a limit of 5. No
        // categories still give 1, the least that ViewPager2 takes.
        requireView().findViewById<ViewPager2>(R.id.home_view_pager).setOffscreenPageLimit(pageInfo.we_article_news_classify.size.coerceAtLeast(1))
        // The same list later feeds tab titles, because `onConfigureTab` reads items back from
        // this adapter by position.
        homeAdapter.setNewsData(pageInfo.we_article_news_classify)
    }

    override fun initListener() {
        // 监听数据 刷新
        viewModel.homePage.observe(this) { pageInfo ->
            onHomePageInfo(pageInfo)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    override fun initView() {
        // viewpager
        initViewPager()


        // The reply does not return here; it arrives through `homePage` and is handled in
        // `onHomePageInfo`.
        viewModel.requestHomePageInfo()
    }

    /**
     * 给 tab 动态添加 view
     */
    private fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.setCustomView(R.layout.item_view_home_showcase_tab)
        tab.customView?.let {
            // 绑定标题
            val item = homeAdapter.getNewsItem(position)
            it.findViewById<TextView>(R.id.tv_tab_title).text = item.theme
        }
    }


    override fun shouldInitImmersionBar(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The page title is a fixed string.
     */
    override fun getPageTitle() = "新闻"

}
