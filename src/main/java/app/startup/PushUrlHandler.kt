/*
 * Acts as a (String) -> Unit push callback; each URL it receives opens DeepLinkRedirectActivity
 * and asks it to show the splash.
 */
package app.startup

import android.content.Intent
import app.base.BaseApplication
import app.base.ui.DeepLinkRedirectActivity
import app.network.Logger

object PushUrlHandler: (String) -> Unit {
    override fun invoke(url: String) {
        openPushTarget(url)
    }

    fun openPushTarget(url: String) {
        Logger.d("OfflinePushActivityLog", "OnReceiveOfflineMessage")
        val intent = Intent(BaseApplication.CONTEXT, DeepLinkRedirectActivity::class.java)
        intent.putExtra("push_target_url", url)
        intent.putExtra("need_show_splash", true)
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApplication.CONTEXT.startActivity(intent)
    }
}
