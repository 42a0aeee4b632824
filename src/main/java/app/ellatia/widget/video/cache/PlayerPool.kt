package app.ellatia.widget.video.cache

import android.content.Context
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * The feed's players, kept from their first page until their screen goes: PlayerRecycler adds a
 * player, releaseAll releases and drops those of one screen.
 */
object PlayerPool {
    private val players = mutableListOf<BaseVideoView<*>>()

    fun add(player: BaseVideoView<*>) {
        if (player !in players) players.add(player)
    }

    fun releaseAll(context: Context) {
        val owned = players.filter { it.context == context }
        for (player in owned) {
            player.release()
            players.remove(player)
        }
    }
}
