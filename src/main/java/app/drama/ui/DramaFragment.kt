/*
 * initView sets up three lists: the drama grid, the watch history with a footer that opens the
 * full history, and the withdrawal records. setListener makes that footer clickable and hooks
 * pull-to-refresh to the view model, with load-more turned off. bindData observes the view model's
 * withdrawals config, which fills the gold and money texts, and its refresh state, which ends the
 * spinner. The adapters and the footer are created lazily through their factories the first time
 * they are used.
 */
package app.drama.ui

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseViewModel
import app.ellatia.ui.BaseAppFragment
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.drama.DramaRecodeActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 短剧页：钱包数据、播放历史、提现记录和短剧列表，下拉刷新钱包数据
 */
class DramaFragment : BaseAppFragment() {

    private val mViewModel: DramaViewModel by viewModels()

    /**
     * Each adapter is built once, on first access, through the factory's lazy initializer.
     */
    private val dramaListAdapter by lazy(DramaListAdapterFactory.instance)
    private val drawRecordAdapter by lazy(DrawRecordAdapterFactory.instance)
    private val watchHistoryAdapter by lazy(WatchHistoryAdapterFactory.instance)

    /**
     * 播放历史的底部入口，打开完整的播放历史页
     */
    private val footView by lazy(DramaRecordFootFactory(this))

    override fun getLayoutId(): Int = R.layout.fragment_drama

    override fun getPageName(): String = "短剧"

    override fun initView() {
        // 短剧三列，广告占满一行
        requireView().findViewById<RecyclerView>(R.id.rv_drama_list).run {
            layoutManager = GridLayoutManager(context, 3).apply {
                // The lookup comes from the adapter, which knows the type of each row.
                spanSizeLookup = dramaListAdapter.getSpanSizeLookup()
            }
            adapter = dramaListAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_watch_history).run {
            layoutManager = LinearLayoutManager(context)
            adapter = watchHistoryAdapter
        }
        // The footer is added once the adapter is set; it is the same view that setListener later
        // makes clickable.
        watchHistoryAdapter.addFooterView(footView)
        requireView().findViewById<RecyclerView>(R.id.rv_draw_record).run {
            layoutManager = LinearLayoutManager(context)
            adapter = drawRecordAdapter
        }
    }

    override fun setListener() {
        footView.setOnClickListener {
            startActivity(Intent(requireContext(), DramaRecodeActivity::class.java))
        }
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // A refresh only asks the view model for the wallet; the spinner stops when refreshState
        // reports the result.
        refreshLayout.setOnRefreshListener { mViewModel.getWallet() }
        refreshLayout.setEnableLoadMore(false)
    }

    override fun bindData() {
        mViewModel.withdrawalsConfig.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tv_gold_value).text = it.gold_coin.toString()
            requireView().findViewById<TextView>(R.id.tv_money_value).text = it.money
        }
        mViewModel.refreshState.observe(viewLifecycleOwner) {
            val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> refreshLayout.finishRefresh(true)
                // Load-more states are ignored, since load-more is disabled on this layout.
                BaseViewModel.RefreshState.REFRESH_FAILED -> refreshLayout.finishRefresh(false)
                else -> {
                }
            }
        }
        // 页面可见后自动刷新一次，刷新回调加载钱包数据
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // launchWhenResumed suspends while the view is below the resumed state and is
            // cancelled with the view lifecycle.
            DramaRefreshCoroutine(this@DramaFragment)()
        }
    }
}
