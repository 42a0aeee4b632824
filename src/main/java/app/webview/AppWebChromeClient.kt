/*
 * Routes page-level browser events from the X5 WebView to the owning WebViewManager. JavaScript
 * alerts become toasts on its activity, and progress, title and file-chooser requests go to its
 * callback. Progress ends by hiding the indicator once it reaches 100.
 */
package app.webview

import android.net.Uri
import android.widget.Toast
import app.toast.ToastUtils
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class AppWebChromeClient(private val delegate: WebViewManager) : WebChromeClient() {
    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        delegate.activity?.let {
            ToastUtils.showToast(it, message, Toast.LENGTH_LONG)
        }
        // Confirmed even when no activity is available, so the page's alert() call returns instead
        // of waiting; returning true suppresses the default dialog.
        result.confirm()
        return true
    }

    override fun onProgressChanged(view: WebView?, progress: Int) {
        super.onProgressChanged(view, progress)
        delegate.callback.setProgress(progress)
        if (progress >= 100) {
            delegate.callback.hideProgress()
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        if (title != null) {
            delegate.callback.setTitle(title)
        }
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        delegate.callback.showFileChooser(filePathCallback, fileChooserParams)
        return true
    }
}
