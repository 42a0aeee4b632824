/*
 * Lists one news category's articles with pull-to-refresh and load-more. newInstance stores the
 * category as an argument, and its id keys both the view model's article LiveData and each page
 * request. HomeItemAdapter holds the page number: a refresh resets it to 1, loadData requests that
 * page, and the adapter advances it as each result arrives.
 */
package app.ellatia.ui.news

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseViewModel
import app.ellatia.ui.BaseAppFragment
import app.ellatia.ui.news.adapter.HomeItemAdapter
import app.home.model.WeArticleNewsClassify
import app.home.model.HomeArticleGroup
import app.news.viewmodel.HomeItemViewModel
import cn.ixrelia.ju.ellatia.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_news_item.*

/**
 * <p>
 *  新闻分类下的列表页面
 * </p>
 */
class NewsItemFragment : BaseAppFragment() {

    companion object {

        /**
         * The category is stored under the key "bean", which the lazy bean property reads back on
         * first use.
         */
        public fun newInstance(bean: WeArticleNewsClassify): NewsItemFragment {

            val bundle = Bundle().apply {
                putSerializable("bean", bean)
            }
            val fragment = NewsItemFragment().apply {
                arguments = bundle
            }
            return fragment
        }
    }

    private val mViewModel: HomeItemViewModel by viewModels()
    private val mAdapter: HomeItemAdapter by lazy { HomeItemAdapter() }
    private val bean by lazy { requireArguments().getSerializable("bean") as WeArticleNewsClassify }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news_item
    }

    override fun initView() {
        rv_home_news.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        refresh_layout.setOnLoadMoreListener { onLoadMore(it) }
        refresh_layout.setOnRefreshListener { onRefresh(it) }
        // autoRefresh fires once the fragment is resumed and runs onRefresh, so the first load
        // always starts at page 1.
        lifecycleScope.launchWhenResumed {
            refresh_layout.autoRefresh()
        }
    }

    override fun bindData() {
        mViewModel.getGoodsLiveData(bean.id).observe(this) { onNewsLoaded(it) }
        mViewModel.refreshState.observe(this) { onLoadStateChanged(it) }
    }

    override fun onResume() {
        super.onResume()
        initImmersionBar()
    }

    // The index still equals the page that was requested, so 1 means a refresh result. For
    // example, page 1 replaces the list and moves the index to 2, and the next load-more then asks
    // for page 2.
    private fun onNewsLoaded(group: HomeArticleGroup) {
        // An empty later page is the end of the category: the footer says there is no more data.
        if (mAdapter.getPageIndex() > 1 && group.articles.isEmpty()) refresh_layout.finishLoadMoreWithNoMoreData()
        // 第一页替换数据，之后的页追加
        if (mAdapter.getPageIndex() == 1) {
            mAdapter.setNewData(group.articles)
        } else {
            mAdapter.addData(group.articles)
        }
    }

    // Null and any other state are ignored, and passing false marks the refresh or load as failed.
    private fun onLoadStateChanged(state: BaseViewModel.RefreshState?) {
        when (state) {
            BaseViewModel.RefreshState.REFRESH_SUCCESS -> refresh_layout.finishRefresh()
            BaseViewModel.RefreshState.REFRESH_FAILED -> refresh_layout.finishRefresh(false)
            BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> refresh_layout.finishLoadMore()
            BaseViewModel.RefreshState.LOAD_MORE_FAILED -> refresh_layout.finishLoadMore(false)
            else -> {}
        }
    }

    // The layout argument is unused. The index only moves when a result arrives, so a repeated
    // load before then requests the same page again.
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        mAdapter.resetPageIndex()
        loadData()
    }

    private fun loadData() {
        mViewModel.getGoodsByPage(bean.id, mAdapter.getPageIndex())
    }

    override fun getPageName(): String {
        return "新闻"
    }
}
