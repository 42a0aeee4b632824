package cn.ixrelia.ju.ellatia.ui.withdrawals

import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.BaseAppActivity
import cn.ixrelia.ju.ellatia.ui.withdrawals.adapter.WithdrawalOptionAdapter
import f.d.a.a.a.g.f_2
import f.g.a.b.b_2
import f.g.a.m_2
import kotlinx.android.synthetic.main.activity_withdrawals.*

class WithdrawalsActivity : BaseAppActivity() {
    override fun getPageName() = "提现"
    override fun needImmersionBar() = false

    private val mViewModel: WithdrawalsViewModel by viewModels()
    private val mAdapter: WithdrawalOptionAdapter by lazy { WithdrawalOptionAdapter() }
    override fun getLayoutId() = R.layout.activity_withdrawals
    override fun initView() {
        cons_all.applyTopPadding(b_2.g(this))
        m_2.j(this)
            .o(true)
            .n()
        // Three columns per row; the decoration added below is also given 3.
        rv_withdrawals.layoutManager = GridLayoutManager(this, 3)
        rv_withdrawals.adapter = mAdapter;
        rv_withdrawals.addItemDecoration(f.p.a.a.a.b_2(3, 30))
        // Loading starts before bindData registers the observer. LiveData hands its latest value
        // to an observer when it starts, so an early result still reaches the grid.
        mViewModel.loadWithdrawalsConfig()
    }

    override fun setListener() {
        super.setListener()
        tv_tx_recode.setOnClickListener { openRecode() }
        iv_back.setOnClickListener { finish() }
        mAdapter.a(f_2 { _, _, position ->
            mAdapter.selectItem(position)
        })
    }

    override fun bindData() {
        // Each new config replaces both the hint text and the whole option list.
        mViewModel.withdrawalsConfig.observe(this) { config ->
            tv_hint.text = config.explain
            mAdapter.d(config.money)
        }
    }

    private fun openRecode() {
        startActivity(Intent(this, WithdrawalsRecodeActivity::class.java))
    }


}
