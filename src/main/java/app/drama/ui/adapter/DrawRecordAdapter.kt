/*
 * Pages draw record strings into their item layout, leaving binding to the base paging adapter.
 */
package app.drama.ui.adapter

import app.base.ui.PagingAdapter
import cn.ixrelia.ju.ellatia.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DrawRecordAdapter : PagingAdapter<String, BaseViewHolder>(R.layout.item_draw_recode) {

    override fun convert(holder: BaseViewHolder, item: String) {
        super.convert(holder, item)
    }

}
