/*
 * Adapts the X5 WebChromeClient file-chooser request to a function type. It passes the callback
 * and parameters, together with the activity, to WebViewActivity.onFileChooser.
 */
package app.web

import android.net.Uri
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient

/**
 * 打开文件选择器
 */
class FileChooserAction(
    private val activity: WebViewActivity
) : (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Unit {
    override fun invoke(filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams) {
        openFileChooser(filePathCallback, fileChooserParams)
    }

    private fun openFileChooser(filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams) {
        // The value callback is handed over unchanged, so the page's file input is answered
        // through it.
        WebViewActivity.onFileChooser(activity, filePathCallback, fileChooserParams)
    }
}
