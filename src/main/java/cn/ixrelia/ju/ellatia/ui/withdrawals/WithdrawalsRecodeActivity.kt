/*
 * Shows the withdrawal record screen as a vertical list backed by RecordAdapter and filled with a
 * fixed list of five empty strings. bindData observes nothing, so the list never changes after
 * initView.
 */
package cn.ixrelia.ju.ellatia.ui.withdrawals

import androidx.recyclerview.widget.LinearLayoutManager
import cn.briletia.gumpert.common.util.TextHelper
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.BaseAppActivity
import app.ui.withdrawals.adapter.RecordAdapter
import kotlinx.android.synthetic.main.activity_withdrawals_recode.*

class WithdrawalsRecodeActivity : BaseAppActivity() {

    override fun getPageName() = "提现记录"
    private val mAdapter: RecordAdapter by lazy { RecordAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdrawals_recode
    }

    override fun initView() {
        tv_title.text = "提现记录"
        TextHelper.decorate(tv_title)

        rv_withdrawals_recode.layoutManager = LinearLayoutManager(this)
        rv_withdrawals_recode.adapter = mAdapter;
        // setList replaces the adapter's data, so exactly five rows are shown whatever their
        // content.
        mAdapter.setList(listOf("", "", "", "", ""))
    }

    override fun setListener() {
        super.setListener()
        // finish returns to whichever activity started this screen.
        iv_back.setOnClickListener { finish() }
    }

    override fun bindData() {

    }

}
