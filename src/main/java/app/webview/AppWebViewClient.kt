/*
 * Watches navigation of a WebViewManager's page. Each page start sets full-screen mode from the
 * URL and shows progress, and a main-frame load failure for the current URL raises the error page.
 * Link navigation is left to the WebView, reloaded through the manager, or handed to another app
 * as an intent. Errors go through two overloads: the request-based one acts on Android M and
 * later, the legacy one only below M. SSL errors cancel the load.
 */
package app.webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import app.network.Logger
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.URLUtil
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.blankj.utilcode.util.LogUtils

class AppWebViewClient(private val delegate: WebViewManager) : WebViewClient() {
    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        Logger.log("WebViewSettingHelper", "onLoadResource: $url     \n time:${System.currentTimeMillis()}")
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        Logger.log("WebViewSettingHelper", "onPageFinished: $url")
    }

    override fun onPageStarted(webView: WebView, url: String, bitmap: Bitmap?) {
        super.onPageStarted(webView, url, bitmap)
        if (url.trim().contains("need_full_screen=1")) {
            delegate.callback.setFullScreen(true)
        } else {
            delegate.callback.setFullScreen(false)
        }
        delegate.callback.showProgress()
        Logger.log("WebViewSettingHelper", "onPageStarted: $url    \n time:${System.currentTimeMillis()}")
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        Logger.log(
            "WebViewSettingHelper",
            "onReceivedError(new Method): description:" + error.description + "  \n failingUrl " + request.url
        )
        // Subresource failures such as images or scripts never replace the page; only a main-frame
        // error whose URL equals view.url, with a code other than ERROR_BAD_URL or ERROR_UNKNOWN,
        // shows the error page.
        if (!request.isForMainFrame) {
            return
        }
        val url = request.url.toString()
        if (url == view.url || url == view.originalUrl) {
            if (error.errorCode != WebViewClient.ERROR_BAD_URL && error.errorCode != WebViewClient.ERROR_UNKNOWN && !TextUtils.isEmpty(url) && url == view.url) {
                delegate.callback.showErrorPage()
            }
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        Logger.log("WebViewSettingHelper", "onReceivedHttpError: " + request?.url)
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        LogUtils.d(error)
        handler?.cancel()
    }

    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        Logger.log("hitresult_test", "shouldOverrideUrlLoading: $url   \n time:${System.currentTimeMillis()}")
        val hitTestResult = webView.hitTestResult
        // A network URL with no hit-test target recorded gets the default handling. Other network
        // URLs are remembered as the back URL and loaded through the manager, and returning true
        // stops the WebView loading them itself.
        if (URLUtil.isNetworkUrl(url) && hitTestResult.type == WebView.HitTestResult.UNKNOWN_TYPE && hitTestResult.extra == null) {
            return super.shouldOverrideUrlLoading(webView, url)
        }
        if (URLUtil.isNetworkUrl(url)) {
            delegate.setBackUrl(url)
            delegate.loadUrl(url)
        } else {
            // Non-network schemes open in whatever app handles them; with no such app the
            // exception is swallowed, and with no activity nothing happens.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                delegate.activity?.startActivity(intent)
            } catch (_: ActivityNotFoundException) {
                // ignore
            }
        }
        return true
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        Logger.log(
            "WebViewSettingHelper",
            "onReceivedError: code:$errorCode   \n description:$description  \n failingUrl $failingUrl"
        )
        // On M and later this overload stops here, leaving the error page to the request-based
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return
        }
        // Returns when the failing URL is neither the current nor the original URL, when no URL
        // comes with a code other than ERROR_BAD_URL, or on ERROR_UNKNOWN; e.g. a null URL with
        // ERROR_BAD_URL passes here but fails the next check.
        if ((failingUrl != null && failingUrl != view?.url && failingUrl != view?.originalUrl || failingUrl == null && errorCode != WebViewClient.ERROR_BAD_URL) || (errorCode == WebViewClient.ERROR_UNKNOWN)) {
            return
        }
        if (failingUrl != null && failingUrl.isNotEmpty() && failingUrl.equals(view?.url, ignoreCase = false)) {
            delegate.callback.showErrorPage()
        }
    }
}
