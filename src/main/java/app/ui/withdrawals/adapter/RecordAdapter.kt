/*
 * Binds String items to the withdrawal record row layout.
 */
package app.ui.withdrawals.adapter

import app.base.ui.PagingAdapter
import cn.ixrelia.ju.ellatia.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RecordAdapter : PagingAdapter<String, BaseViewHolder>(R.layout.item_withdrawals_recode) {

    /**
     * Adds no binding of its own beyond PagingAdapter's convert.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        super.convert(holder, item)
    }
}
