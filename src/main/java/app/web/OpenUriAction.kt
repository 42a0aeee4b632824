/*
 * Turns a deep-link Uri into an Intent through EllaTiaRouter, using the activity as the context,
 * and starts it with WebViewActivity's jump-out launcher.
 */
package app.web

import android.net.Uri
import app.device.util.EllaTiaRouter
import cn.ixrelia.ju.ellatia.ui.web.WebViewActivity

/**
 * Activity打开URI
 */
class OpenUriAction(
    private val activity: WebViewActivity
) : (Uri, String) -> Unit {
    override fun invoke(uri: Uri, mimeType: String) {
        openUri(uri, mimeType)
    }

    private fun openUri(uri: Uri, mimeType: String) {
        val intent = EllaTiaRouter.getIntentByUrl(activity, uri)
        WebViewActivity.getJumpOutLauncher(activity).launch(intent)
    }
}
