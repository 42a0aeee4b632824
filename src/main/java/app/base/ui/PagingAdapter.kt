package app.base.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A single-layout list adapter; rows whose layout shows fixed content need no binding, so
 * convert binds nothing unless a subclass does.
 */
abstract class PagingAdapter<T, VH : BaseViewHolder>(layoutResId: Int) : BaseQuickAdapter<T, VH>(layoutResId) {

    override fun convert(holder: VH, item: T) {}
}
