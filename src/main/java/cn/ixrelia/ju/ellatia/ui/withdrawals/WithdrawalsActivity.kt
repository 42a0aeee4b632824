/*
 * Shows the withdrawal screen: a three-column grid of amount options and a hint text, both filled
 * from the view model's withdrawals config, plus a link to the withdrawal record screen. initView
 * sets up the status bar and the grid, then starts the config load. bindData observes the config
 * and pushes its explain text and money list into the view. setListener wires the back, record and
 * option taps.
 */
package cn.ixrelia.ju.ellatia.ui.withdrawals

import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.BaseAppActivity
import app.ui.withdrawals.WithdrawalsViewModel
import app.ui.withdrawals.adapter.OptionAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.zaaach.citypicker.adapter.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_withdrawals.*

class WithdrawalsActivity : BaseAppActivity() {
    override fun getPageName() = "提现"
    override fun needImmersionBar() = false

    private val mViewModel: WithdrawalsViewModel by viewModels()
    private val mAdapter: OptionAdapter by lazy { OptionAdapter() }
    override fun getLayoutId() = R.layout.activity_withdrawals
    override fun initView() {
        // The status bar height is applied as top padding so the content starts below the bar,
        // because the base immersion bar is turned off and set up here instead.
        applyTopPadding(cons_all, ImmersionBar.getStatusBarHeight(this))
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        rv_withdrawals.layoutManager = GridLayoutManager(this, 3)
        rv_withdrawals.adapter = mAdapter;
        rv_withdrawals.addItemDecoration(GridItemDecoration(3, 30))
        // Results arrive through withdrawalsConfig, observed in bindData, not returned here.
        mViewModel.loadWithdrawalsConfig()
    }

    override fun setListener() {
        super.setListener()
        tv_tx_recode.setOnClickListener { openRecode() }
        iv_back.setOnClickListener { finish() }
        // A tap only marks the option as selected in the adapter.
        mAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            mAdapter.selectItem(position)
        })
    }

    override fun bindData() {
        // Each emitted config replaces both the hint and the whole option list.
        mViewModel.withdrawalsConfig.observe(this) { config ->
            tv_hint.text = config.explain
            mAdapter.setList(config.money)
        }
    }

    private fun openRecode() {
        startActivity(Intent(this, WithdrawalsRecodeActivity::class.java))
    }


}
