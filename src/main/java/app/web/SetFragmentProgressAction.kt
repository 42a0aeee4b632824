/*
 * Reports page-load progress in the fragment: the number is always written to tv_progress, and
 * from 80 upward the loading overlay is dismissed.
 */
package app.web

import android.view.View
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import app.network.view.ViewUtils
import cn.ixrelia.ju.ellatia.R

/**
 * 设置Fragment进度条
 */
class SetFragmentProgressAction(
    private val owner: WebFragment
) : (Int) -> Unit {

    override fun invoke(progress: Int) {
        // 更新 UI
        updateProgress(progress)
    }

    private fun updateProgress(progress: Int) {
        // 进度达到80时隐藏加载页面，并显示进度文本
        if (progress >= 80) {
            owner.view?.findViewById<View>(R.id.loading_container)?.let {
                val loadingView = it.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)
                // ContentLoadingProgressBar.hide() may keep the bar visible briefly to meet its
                // minimum show time, so the container is hidden as well.
                loadingView?.hide()
            }
            owner.view?.findViewById<View>(R.id.loading_container)?.let {
                ViewUtils.hide(it)
            }
        }
        owner.view?.findViewById<TextView>(R.id.tv_progress)?.let {
            it.text = progress.toString()
        }
    }
}
