/*
 * Shows `CommonService` entries as rows of the `item_view_mine_service` layout. For each row,
 * `convert` puts the service title in the name text and loads the icon into the image view.
 */
package app.ui.mine.adapter

import android.widget.ImageView
import app.account.model.CommonService
import app.network.image.loadImage
import cn.ixrelia.ju.ellatia.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *
 *  服务 Adapter
 **/
class MineServiceAdapter :
    BaseQuickAdapter<CommonService, BaseViewHolder>(R.layout.item_view_mine_service) {

    /**
     * Runs each time a row is bound. It sets both fields every time, so a recycled holder never
     * keeps an earlier service's content.
     */
    override fun convert(holder: BaseViewHolder, item: CommonService) {
        val title = item.title
        val icon = item.icon

        // 直接设置标题
        holder.setText(R.id.tv_service_name, title)

        // 加载图标
        holder.getView<ImageView>(R.id.iv_service_icon).loadImage(icon)
    }
}
