/*
 * Binds news articles into rows whose picture layout depends on the image count, and opens an
 * article's out_url when its row is tapped. The adapter also keeps the page number for
 * NewsItemFragment: setNewData and addData each advance it, so after every delivered page it
 * points at the next page, and resetPageIndex sets it back to 1.
 */
package app.ellatia.ui.news.adapter

import app.network.view.ViewUtils
import app.network.image.ImageLoader
import app.home.model.Article
import app.router.PageRouter
import cn.ixrelia.ju.ellatia.R
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * <p>
 *  新闻摘要适配器
 * </p>
 */
class HomeItemAdapter : BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_view_home_showcase) {

    /**
     * This is the next page to request. It starts at 1 and rises by one on every setNewData or
     * addData call, even when the list is empty.
     */
    private var pageIndex = 1

    init {
        // The article is looked up in data at click time, so the tapped row's current article is
        // opened.
        setOnItemClickListener { _, _, position ->
            data[position].let {
                PageRouter.openUrl(context, it.out_url)
            }
        }

    }

    public fun resetPageIndex() {
        pageIndex = 1
    }

    public fun getPageIndex(): Int {
        return pageIndex
    }

    override fun setNewData(newData: MutableList<Article>?) {
        super.setNewData(newData)
        pageIndex++
    }

    override fun addData(newData: Collection<Article>) {
        super.addData(newData)
        pageIndex++
    }

    override fun convert(holder: BaseViewHolder, item: Article) {

        // Screen width less 32dp, which is used only for the single-image load. For example, a
        // 1080px screen at 3x density gives 1080 - 96 = 984.
        val width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f))
        // One image uses the large view. Two or more use the row, which shows at most the first
        // three; a recycled row is cleared of pictures that are not this article's.
        when {
            item.images.size == 1 -> {
                ViewUtils.hide(holder.getView(R.id.ll_3_pic))
                ViewUtils.show(holder.getView(R.id.iv_image))
                ImageLoader.load(holder.getView(R.id.iv_image), item.images[0].image_url, width)
            }
            item.images.size == 2 -> {
                ViewUtils.hide(holder.getView(R.id.iv_image))
                ViewUtils.show(holder.getView(R.id.ll_3_pic))
                ImageLoader.load(holder.getView(R.id.iv_content_1), item.images[0].image_url)
                ImageLoader.load(holder.getView(R.id.iv_content_2), item.images[1].image_url)
                ImageLoader.load(holder.getView(R.id.iv_content_3), null)
            }
            item.images.size >= 3 -> {
                ViewUtils.hide(holder.getView(R.id.iv_image))
                ViewUtils.show(holder.getView(R.id.ll_3_pic))
                ImageLoader.load(holder.getView(R.id.iv_content_1), item.images[0].image_url)
                ImageLoader.load(holder.getView(R.id.iv_content_2), item.images[1].image_url)
                ImageLoader.load(holder.getView(R.id.iv_content_3), item.images[2].image_url)
            }
            else -> {
                // With no images, both picture views are hidden, leaving only the text.
                ViewUtils.hide(holder.getView(R.id.iv_image))
                ViewUtils.hide(holder.getView(R.id.ll_3_pic))
            }
        }

        // The summary fills the title view, and the view count follows the " 浏览" prefix.
        holder.setText(R.id.tv_title,item.summary)
        holder.setText(R.id.tv_marker, item.primary_theme.theme)
        holder.setText(R.id.tv_number,  " 浏览" + item.display_count)
        holder.setText(R.id.tv_time, item.create_time)
    }
}
