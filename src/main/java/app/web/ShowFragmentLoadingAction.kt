/*
 * Switches the fragment to its loading state: it shows the loading container, starts its
 * ContentLoadingProgressBar and hides the error container. Nothing happens while the fragment has
 * no view.
 */
package app.web

import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import app.network.view.ViewUtils
import cn.ixrelia.ju.ellatia.R

/**
 * Fragment 显示加载页面
 */
class ShowFragmentLoadingAction(
    private val owner: WebFragment
) : () -> Unit {
    override fun invoke() {
        owner.view?.findViewById<View>(R.id.loading_container)?.let {
            ViewUtils.show(it)
        }
        owner.view?.findViewById<View>(R.id.loading_container)?.apply {
            val loadingView = findViewById<ContentLoadingProgressBar>(R.id.progress_bar)
            // show() may delay the bar's appearance briefly, so a fast load need not flash it.
            loadingView?.show()
        }
        owner.view?.findViewById<View>(R.id.error_container)?.let {
            ViewUtils.hide(it)
        }
    }
}
