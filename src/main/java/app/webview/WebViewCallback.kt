/*
 * Defines the UI hooks that AppWebViewClient and AppWebChromeClient reach through
 * WebViewManager.callback to report progress, titles, full-screen state, errors and file-chooser
 * requests.
 */
package app.webview

import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient

interface WebViewCallback {
    fun showProgress()
    fun setProgress(progress: Int)
    fun handleDeepLink(uri: Uri, backUrl: String)
    fun showFileChooser(callback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams)
    fun setTitle(title: String)
    fun setFullScreen(isFullScreen: Boolean)
    fun hideProgress()
    fun showErrorPage()
}
