/*
 * Looks up the activity's video view by id on every access; nothing is cached.
 */
package kotlinx.android.synthetic.main.activity_full_play

import android.app.Activity
import cn.ixrelia.ju.ellatia.R
import xyz.doikki.videoplayer.player.VideoView

val Activity.mVideoView: VideoView get() = findViewById(R.id.mVideoView)
