/*
 * Binds a list of drama entries and native ad slots, registering each item type with its own
 * layout, and gives a grid a span lookup keyed to those types.
 */
package app.drama.ui.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.account.model.CommonService
import app.account.model.DramaBean
import app.base.ui.BaseMultiAdapter
import cn.ixrelia.ju.ellatia.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DramaListAdapter : BaseMultiAdapter<DramaBean, BaseViewHolder>() {

    companion object {
        const val TYPE_DRAMA = 1
        const val TYPE_AD = 2
    }

    init {
        addItemType(TYPE_DRAMA, R.layout.item_drama_list)
        addItemType(TYPE_AD, R.layout.item_native_ad)
    }

    /**
     * Each call makes a new lookup that reads item types from this adapter, so ads span three
     * columns and dramas span one.
     */
    fun getSpanSizeLookup(): GridLayoutManager.SpanSizeLookup {
        return DramaSpanSizeLookup(this)
    }

    override fun convert(holder: BaseViewHolder, item: DramaBean) {
        when (holder.itemViewType) {
            TYPE_DRAMA -> {
                fillInTheData(holder.itemView, item.drama)
            }

            TYPE_AD -> {
                item.nativeAd
            }
        }
    }

    private fun fillInTheData(view: View, service: CommonService?) {
    }

}
