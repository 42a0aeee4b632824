/*
 * Registers a StartActivityForResult launcher on the fragment, and its callback reloads the
 * fragment's current web page whatever the result.
 */
package app.web

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

class ActivityResultLauncherProducer(private val owner: WebFragment) : () -> ActivityResultLauncher<Intent> {
    override fun invoke(): ActivityResultLauncher<Intent> {
        // Each invoke registers a new launcher, and AndroidX allows registration only before the
        // fragment is created.
        return owner.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            WebFragment.getWebViewManager(owner).reloadCurrentPage()
        }
    }
}
