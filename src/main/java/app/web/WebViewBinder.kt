/*
 * Wires a ChromeCallbackDispatcher to WebViewActivity by installing eight listeners, each a small
 * action object holding the activity. Unlike FragmentBinder, it also handles title, fullscreen and
 * file chooser.
 */
package app.web

import app.webview.ChromeCallbackDispatcher
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity

/**
 * WebView 元素绑定
 */
class WebViewBinder(
    private val activity: WebViewActivity
) : (ChromeCallbackDispatcher) -> Unit {
    override fun invoke(dispatcher: ChromeCallbackDispatcher) {
        bindWebView(dispatcher)
    }

    private fun bindWebView(dispatcher: ChromeCallbackDispatcher) {
        dispatcher.setShowProgressListener(ShowLoadingAction(activity))
        dispatcher.setShowErrorPageListener(ShowErrorAction(activity))
        dispatcher.setTitleListener(SetTitleAction(activity))
        // Hide-progress only hides the progress bar; the error container is cleared by the
        // show-progress listener.
        dispatcher.setHideProgressListener(HideLoadingAction(activity))
        dispatcher.setDeepLinkListener(OpenUriAction(activity))
        dispatcher.setFullscreenListener(SetFullscreenAction(activity))
        dispatcher.setProgressListener(SetProgressAction(activity))
        dispatcher.setFileChooserListener(FileChooserAction(activity))
    }


}
