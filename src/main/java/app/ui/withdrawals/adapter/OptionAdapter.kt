package app.ui.withdrawals.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import app.account.model.WithdrawalOption
import app.base.ui.PagingAdapter
import cn.ixrelia.ju.ellatia.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OptionAdapter : PagingAdapter<WithdrawalOption, BaseViewHolder>(R.layout.item_withdrawals_option) {

    /**
     * Starts at 0, so the first option is treated as selected before any tap.
     */
    var selectedPosition = 0

    fun selectItem(position: Int) {
        // Moves the selection and stores the new position. Views not currently bound return null
        // and are skipped.
        getViewByPosition(selectedPosition, R.id.tv_money)?.isSelected = false
        getViewByPosition(position, R.id.tv_money)?.isSelected = true
        selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: WithdrawalOption) {
        super.convert(holder, item)
        // The unit is drawn at half size, so amount "10" shows "10" at full size followed by a
        // smaller 元.
        val unit = SpannableString("元").apply {
            setSpan(
                RelativeSizeSpan(0.5f),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        holder.setText(R.id.tv_money, SpannableStringBuilder().append(item.amount).append(unit))
        // An empty flag clears what a recycled row showed before.
        holder.setText(R.id.tv_num, item.flag)
        // Bound and rebound rows show the stored selection.
        holder.getView<View>(R.id.tv_money).isSelected = holder.layoutPosition == selectedPosition
    }
}
