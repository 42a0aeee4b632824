/*
 * Reports any denial to the page as callbackAddReminder(-1), without saying which permissions were
 * denied.
 */
package app.webview

class PermissionDeniedCallback(private val webViewManager: WebViewManager): (List<String>) -> Unit{
    fun onPermissionsDenied(deniedList: List<String>) {
        webViewManager.invokeJs("callbackAddReminder", -1)
    }

    override fun invoke(deniedList: List<String>) {
        onPermissionsDenied(deniedList)
    }
}
