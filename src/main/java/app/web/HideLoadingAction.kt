/*
 * Hides the activity's progress bar when the dispatcher reports that loading has ended, and leaves
 * the error container as it is.
 */
package app.web

import android.widget.ProgressBar
import app.network.view.ViewUtils
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity

/**
 * 隐藏Activity加载页面
 */
class HideLoadingAction(
    private val activity: WebViewActivity
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ProgressBar>(R.id.progress_bar).let { ViewUtils.hide(it) }
    }

}
