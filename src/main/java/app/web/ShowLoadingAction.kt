/*
 * Switches the activity to its loading state by showing the progress bar and hiding the error
 * container, the reverse of ShowErrorAction.
 */
package app.web

import android.view.View
import android.widget.ProgressBar
import app.network.view.ViewUtils
import cn.ixrelia.ju.ellatia.R
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity

/**
 * 显示Activity加载页面
 */
class ShowLoadingAction(
    private val activity: WebViewActivity
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ProgressBar>(R.id.progress_bar).let { ViewUtils.show(it) }
        activity.findViewById<View>(R.id.error_container).let { ViewUtils.hide(it) }
    }

}
