package app.ellatia.widget.video

import android.content.Context
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.render.IRenderView
import xyz.doikki.videoplayer.render.RenderViewFactory
import xyz.doikki.videoplayer.render.TextureRenderView

/**
 * Render views for the feed: a portrait video fills the page, cropped at its edges; any other keeps
 * the player's scale type.
 */
object RenderFactory {
    fun create(): RenderViewFactory = object : RenderViewFactory() {
        override fun createRenderView(context: Context): IRenderView = FeedRenderView(TextureRenderView(context))
    }

    private class FeedRenderView(private val view: TextureRenderView) : IRenderView by view {
        override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
            view.setVideoSize(videoWidth, videoHeight)
            // The player sets its own scale type just before the size, so this one wins.
            if (videoHeight > videoWidth) view.setScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
        }
    }
}
