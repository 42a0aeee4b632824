/*
 * Writes load progress straight into the activity's progress bar without changing its visibility;
 * ProgressBar clamps any value outside its range.
 */
package app.web

import android.widget.ProgressBar
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity

/**
 * Activity设置进度条
 */
class SetProgressAction(
    private val activity: WebViewActivity
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        setProgress(progress)
    }

    private fun setProgress(progress: Int) {
        activity.findViewById<ProgressBar>(R.id.progress_bar).let {
            it.progress = progress
        }
    }
}
