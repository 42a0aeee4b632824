/*
 * Shows a vertical watch-history list whose adapter is filled with six empty strings, so six rows
 * are shown; bindData does nothing.
 */
package cn.ixrelia.ju.ellatia.ui.drama

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.ixrelia.ju.ellatia.R

import app.drama.ui.adapter.WatchHistoryAdapter
import cn.ixrelia.ju.ellatia.ui.BaseAppActivity

class DramaRecodeActivity : BaseAppActivity() {
    /**
     * Created lazily on first access in initView, then shared with the RecyclerView.
     */
    private val mAdapter: WatchHistoryAdapter by lazy { WatchHistoryAdapter() }
    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_drama_recode).apply {
            layoutManager = LinearLayoutManager(this@DramaRecodeActivity)
            adapter = this@DramaRecodeActivity.mAdapter
        }
        mAdapter.setNewData(mutableListOf("", "", "", "", "", ""))
    }

    override fun bindData() {

    }

    override fun getLayoutId() = R.layout.activity_drama_recode

    override fun getPageName() = "播放历史"

}
