package app.base.ui

import app.base.BaseFragment
import com.gyf.immersionbar.ImmersionBar

/**
 * A BaseFragment that can show a loading dialog and sets a light status bar with dark icons.
 */
abstract class LoadingBaseFragment : BaseFragment() {

    private var loadingDialog: LoadingDialog? = null

    open fun shouldInitImmersionBar(): Boolean = true

    override fun onViewReady() {
        if (shouldInitImmersionBar()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init()
        }
    }

    fun showLoading() {
        val context = context ?: return
        val dialog = loadingDialog ?: LoadingDialog(context).also { loadingDialog = it }
        if (!dialog.isShowing) dialog.show()
    }

    fun dismissLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroyView() {
        dismissLoading()
        loadingDialog = null
        super.onDestroyView()
    }
}
