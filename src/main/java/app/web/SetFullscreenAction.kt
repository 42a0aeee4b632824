/*
 * Forwards the page's request to enter or leave fullscreen, given as a Boolean, to
 * WebViewActivity.onFullScreenRequest together with the activity.
 */
package app.web

import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity

/**
 * Activity设置全屏模式
 */
class SetFullscreenAction(
    private val activity: WebViewActivity
) : (Boolean) -> Unit {

    override fun invoke(isFullscreen: Boolean) {
        setFullscreen(isFullscreen)
    }

    private fun setFullscreen(isFullscreen: Boolean) {
        WebViewActivity.onFullScreenRequest(activity, isFullscreen)
    }

}
