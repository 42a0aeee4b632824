/*
 * Turns a deep-link Uri into an Intent through EllaTiaRouter and starts it with the fragment's
 * jump-out launcher.
 */
package app.web

import android.net.Uri
import app.device.util.EllaTiaRouter

/**
 * Fragment打开URI
 */
class OpenFragmentUriAction(
    private val owner: WebFragment
) : (Uri, String) -> Unit {
    override fun invoke(uri: Uri, mimeType: String) {
        openUri(uri, mimeType)
    }

    private fun openUri(uri: Uri, mimeType: String) {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        val intent = EllaTiaRouter.getIntentByUrl(owner.requireActivity(), uri)
        WebFragment.getJumpOutLauncher(owner).launch(intent)
    }
}
