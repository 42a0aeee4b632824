/*
 * Implements WebViewCallback by handing each callback to a matching function-typed field. Every
 * field starts as a no-op lambda, so callbacks arriving before a listener is set do nothing. Each
 * event holds a single listener, and calling its setter again replaces the previous one. @JvmField
 * also lets Java code assign the fields directly.
 */
package app.webview

import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient

// 将 WebView 回调转发给可替换的监听函数
class ChromeCallbackDispatcher : WebViewCallback {
    @JvmField
    var handleDeepLink : ((Uri, String) -> Unit) = { _, _ -> }
    fun setDeepLinkListener(func : (Uri, String) -> Unit) { handleDeepLink = func }

    @JvmField
    var onShowProgress : () -> Unit = { }
    fun setShowProgressListener(func : () -> Unit) { onShowProgress = func }

    @JvmField
    var onShowErrorPage : () -> Unit = { }
    fun setShowErrorPageListener(func : () -> Unit) { onShowErrorPage = func }

    @JvmField
    var onFullScreen : (Boolean) -> Unit = { }
    fun setFullscreenListener(func : (Boolean) -> Unit) { onFullScreen = func }

    @JvmField
    var onHideProgress : () -> Unit = { }
    fun setHideProgressListener(func: () -> Unit) { onHideProgress = func }

    @JvmField
    var onProgress : (Int) -> Unit = { }
    fun setProgressListener(func : (Int) -> Unit) { onProgress = func }

    @JvmField
    var onTitle : (String) -> Unit = { }
    fun setTitleListener(func : (String) -> Unit) { onTitle = func }

    @JvmField
    var onFileChooser : (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Unit =
        { _, _ -> }
    fun setFileChooserListener(func : (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Unit) { onFileChooser = func }

    /**
     * Runs the function given to setShowErrorPageListener.
     */
    override fun showErrorPage() { onShowErrorPage() }

    override fun setProgress(progress: Int) { onProgress(progress) }

    override fun hideProgress() { onHideProgress() }

    /**
     * Runs the function given to setShowProgressListener.
     */
    override fun showProgress() { onShowProgress() }

    override fun setTitle(title: String) { onTitle(title) }

    override fun showFileChooser(
        fileCallBack: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ) { onFileChooser(fileCallBack, fileChooserParams) }

    /**
     * Passes the flag through unchanged; the listener decides what true or false means.
     */
    override fun setFullScreen(insideFullscreen: Boolean) { onFullScreen(insideFullscreen) }

    override fun handleDeepLink(uri: Uri, backUrl: String) {
        handleDeepLink.invoke(uri, backUrl)
    }
}
