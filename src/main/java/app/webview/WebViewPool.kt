package app.webview

import app.network.Logger
import java.util.Collections

object WebViewPool {

    private val activeViews = Collections.synchronizedList(mutableListOf<WebViewDelegate>())
    private val preparedViews = Collections.synchronizedList(mutableListOf<WebViewDelegate>())
    private val idleViews = Collections.synchronizedList(mutableListOf<WebViewDelegate>())

    var maxPoolSize: Int = 4

    private fun createDelegate() = WebViewDelegate()

    private fun totalSize(): Int = activeViews.size + 0 + preparedViews.size + idleViews.size

    // Prefers a recycled instance, then a pre-initialised one (whose slot is refilled).
    private fun getAvailable(): WebViewDelegate {
        val result = if (idleViews.isEmpty()) {
            if (preparedViews.isEmpty()) {
                val delegate = createDelegate()
                preparedViews.add(createDelegate())
                delegate
            } else {
                val delegate = preparedViews[0]
                preparedViews.removeAt(0)
                preparedViews.add(createDelegate())
                delegate
            }
        } else {
            val delegate = idleViews[0]
            idleViews.removeAt(0)
            delegate
        }
        Logger.log("AppWebViewPool", "getAvailable $result")
        return result
    }

    fun acquire(): WebViewDelegate {
        val delegate = getAvailable()
        activeViews.add(delegate)
        return delegate
    }

    fun preinit() {
        if (preparedViews.isEmpty()) {
            val delegate = createDelegate()
            preparedViews.add(delegate)
            Logger.log("AppWebViewPool", "preinit finish : $delegate")
        }
    }

    fun release(webViewDelegate: WebViewDelegate) {
        activeViews.remove(webViewDelegate)
        if (maxPoolSize >= 0 && maxPoolSize <= totalSize()) {
            Logger.log("AppWebViewPool", "destroy $webViewDelegate")
            webViewDelegate.destroy()
        } else {
            Logger.log("AppWebViewPool", "recycle $webViewDelegate")
            webViewDelegate.releaseWebView()
            idleViews.add(webViewDelegate)
        }
    }
}
