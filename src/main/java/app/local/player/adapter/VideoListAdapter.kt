/*
 * Binds VideoEntity items to item_play_list rows, with each name as the row title and Glide
 * loading the row image. Tapping a row opens FullPlayActivity with that entry's path passed in the
 * "path" extra.
 */
package app.local.player.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.base.ui.PagingAdapter
import app.local.player.VideoEntity
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.player.FullPlayActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter

class VideoListAdapter : PagingAdapter<VideoEntity, BaseViewHolder>(R.layout.item_play_list) {

    init {
        // Registered in init, so every instance handles taps without the fragment wiring anything.
        setOnItemClickListener(::onItemClick)
    }

    override fun convert(holder: BaseViewHolder, item: VideoEntity) {
        super.convert(holder, item)
        holder.setText(R.id.title, item.name)
        // The image is loaded from the video's file path, not from thumbPath.
        Glide.with(context)
            .load(item.path)
            .into(holder.getView<ImageView>(R.id.image))
    }

    /**
     * Empties the list, so a new scan starts from nothing.
     */
    fun reset() {
        setNewData(null)
    }

    private fun onItemClick(ada: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the data list as it stands at click time.
        val video = data[position]
        val extra = Bundle()
        extra.putString("path", video.path)
        val intent = Intent(context, FullPlayActivity::class.java)
        intent.putExtras(extra)
        context.startActivity(intent)
    }
}
