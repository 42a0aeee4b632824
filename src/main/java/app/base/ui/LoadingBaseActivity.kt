package app.base.ui

import app.base.BaseActivity

/**
 * A BaseActivity that can show a loading dialog. Back leaves it without opening another screen.
 */
abstract class LoadingBaseActivity : BaseActivity() {

    private var loadingDialog: LoadingDialog? = null

    override fun getRootActivityClass(): Class<*>? = null

    fun showLoading() {
        if (isFinishing) return
        val dialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }
        if (!dialog.isShowing) dialog.show()
    }

    fun hideLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        hideLoading()
        super.onDestroy()
    }
}
