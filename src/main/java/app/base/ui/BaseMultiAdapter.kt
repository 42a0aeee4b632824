package app.base.ui

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A list adapter with one layout per item type (registered with addItemType).
 */
abstract class BaseMultiAdapter<T : MultiItemEntity, VH : BaseViewHolder> : BaseMultiItemQuickAdapter<T, VH>() {

    /**
     * The view type at an adapter position, header and footer included.
     */
    fun getItemType(position: Int): Int = getItemViewType(position)
}
