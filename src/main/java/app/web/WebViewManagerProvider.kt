/*
 * Singleton function that hands out a WebViewManager, acquiring one from WebViewPool on each call.
 */
package app.web

import app.webview.WebViewManager
import app.webview.WebViewPool

object WebViewManagerProvider : () -> WebViewManager {

    override fun invoke(): WebViewManager {
        return WebViewPool.acquire()
    }
}
