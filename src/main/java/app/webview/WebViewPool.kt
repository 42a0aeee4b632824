/*
 * Pools WebViewManager instances across three lists: active ones handed out, prepared ones created
 * ahead of use, and idle ones released for reuse. acquire takes from idle first, then from
 * prepared, and whenever it draws on prepared or creates new, it leaves one prepared instance in
 * reserve. release either recycles an instance into idle or destroys it, depending on maxPoolSize
 * and how many instances the pool holds.
 */
package app.webview

import app.network.Logger
import java.util.Collections

object WebViewPool {

    private val activeViews = Collections.synchronizedList(mutableListOf<WebViewManager>())
    private val preparedViews = Collections.synchronizedList(mutableListOf<WebViewManager>())
    private val idleViews = Collections.synchronizedList(mutableListOf<WebViewManager>())

    var maxPoolSize: Int = 4

    private fun createDelegate() = WebViewManager()

    private fun totalSize(): Int = activeViews.size + preparedViews.size + idleViews.size

    // Prefers a recycled instance, then a pre-initialised one (whose slot is refilled).
    private fun getAvailable(): WebViewManager {
        // E.g. with idle and prepared both empty, two instances are made: one is returned and one
        // is stored as prepared.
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

    fun acquire(): WebViewManager {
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

    fun release(webViewDelegate: WebViewManager) {
        activeViews.remove(webViewDelegate)
        // Checked after removal from active: with maxPoolSize 4 and three instances left in the
        // lists, the released one is recycled; with four, it is destroyed. A negative maxPoolSize
        // always recycles.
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
