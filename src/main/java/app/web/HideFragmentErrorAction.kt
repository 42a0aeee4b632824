/*
 * Hides the fragment's error container; nothing happens when the fragment has no view or the
 * container is absent.
 */
package app.web

import android.view.View
import app.network.view.ViewUtils
import cn.ixrelia.ju.ellatia.R

/**
 * Fragment 隐藏错误页面
 */
class HideFragmentErrorAction(private val owner: WebFragment) : () -> Unit {
    override fun invoke() {
        owner.view?.findViewById<View>(R.id.error_container)?.let {
            ViewUtils.hide(it)
        }
    }
}
