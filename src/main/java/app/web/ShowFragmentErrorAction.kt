/*
 * Switches the fragment to its error state by showing the error container and hiding the loading
 * container; each step is skipped while the fragment's view is null.
 */
package app.web

import android.view.View
import app.network.view.ViewUtils
import cn.ixrelia.ju.ellatia.R

/**
 * Fragment 显示错误页面
 */
class ShowFragmentErrorAction(
    private val owner: WebFragment
) : () -> Unit {
    override fun invoke() {
        owner.view?.findViewById<View>(R.id.error_container)?.let {
            ViewUtils.show(it)
        }
        owner.view?.findViewById<View>(R.id.loading_container)?.let {
            ViewUtils.hide(it)
        }
    }
}
