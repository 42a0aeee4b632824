/*
 * Pages watch history strings into the watch history item layout, leaving binding to the base
 * paging adapter.
 */
package app.drama.ui.adapter

import app.base.ui.PagingAdapter
import cn.ixrelia.ju.ellatia.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WatchHistoryAdapter : PagingAdapter<String, BaseViewHolder>(R.layout.item_watch_history) {

    override fun convert(holder: BaseViewHolder, item: String) {
        super.convert(holder, item)
    }

}
