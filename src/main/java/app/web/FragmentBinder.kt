/*
 * Wires a ChromeCallbackDispatcher to a WebFragment's views by installing five listeners: loading,
 * error, hide-progress, deep-link and progress. Title, fullscreen and file-chooser listeners are
 * not set here.
 */
package app.web

import app.webview.ChromeCallbackDispatcher

/**
 * Fragment 元素绑定
 */
class FragmentBinder(private val owner: WebFragment) : (ChromeCallbackDispatcher) -> Unit {

    override fun invoke(dispatcher: ChromeCallbackDispatcher) {
        bindFragment(dispatcher)
    }

    private fun bindFragment(dispatcher: ChromeCallbackDispatcher) {
        dispatcher.setShowProgressListener(ShowFragmentLoadingAction(owner))
        dispatcher.setShowErrorPageListener(ShowFragmentErrorAction(owner))
        // The hide-progress listener hides the error container.
        dispatcher.setHideProgressListener(HideFragmentErrorAction(owner))
        dispatcher.setDeepLinkListener(OpenFragmentUriAction(owner))
        dispatcher.setProgressListener(SetFragmentProgressAction(owner))
    }


}
