package app.ellatia.widget.video

import android.content.Context
import android.util.AttributeSet
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.player.VideoView

/**
 * Controller of the feed's player. It draws nothing itself: each page's TikTokView is added as a
 * dissociated component that shows the cover and takes the taps. With no warning to show, it plays
 * on a mobile network too, rather than stopping at a prompt nobody sees.
 */
class VideoController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVideoController(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = 0

    override fun showNetWarning(): Boolean = false

    /** While the player plays, progress updates run, so the player knows its position when released. */
    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        if (playState == VideoView.STATE_PLAYING) startProgress()
    }
}
