package app.ellatia.widget.video

import android.view.ViewGroup
import app.ellatia.widget.video.cache.PlaybackProgressStore
import app.ellatia.widget.video.cache.PlayerPool
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * Readies the feed's one player for its next page: takes it off the page it played on, lets it keep
 * each video's progress in the PlaybackProgressStore, and keeps it in the PlayerPool until its screen
 * releases it.
 */
object PlayerRecycler {
    fun recycle(player: BaseVideoView<*>?) {
        if (player == null) return
        (player.parent as? ViewGroup)?.removeView(player)
        player.setProgressManager(PlaybackProgressStore.getInstance(player.context))
        PlayerPool.add(player)
    }
}
