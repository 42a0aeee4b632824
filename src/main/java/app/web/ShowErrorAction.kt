/*
 * Switches the activity to its error state: it hides the progress bar, then shows the error
 * container, the reverse of ShowLoadingAction.
 */
package app.web

import android.view.View
import android.widget.ProgressBar
import app.network.view.ViewUtils
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity

/**
 * 显示Activity错误页面
 */
class ShowErrorAction(
    private val activity: WebViewActivity
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ProgressBar>(R.id.progress_bar).let { ViewUtils.hide(it) }
        activity.findViewById<View>(R.id.error_container).let { ViewUtils.show(it) }
    }

}
