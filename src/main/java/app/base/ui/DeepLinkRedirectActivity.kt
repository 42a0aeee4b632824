package app.base.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.activity.ActivityStack
import app.base.PlainActivity
import app.router.PageRouter
import cn.ixrelia.ju.ellatia.ui.splash.SplashActivity

/**
 * Opens a URL handed over by a push click (extra `push_target_url`) or by a deep link (the
 * intent's data) through the page router, and closes itself, or with the sheet that the URL
 * opened. With `need_show_splash`, when no other screen of the app is open, the splash screen is
 * put beneath the target, so leaving the target goes through the splash into the app.
 */
class DeepLinkRedirectActivity : PlainActivity() {

    companion object {
        const val EXTRA_PUSH_TARGET_URL = "push_target_url"
        const val EXTRA_NEED_SHOW_SPLASH = "need_show_splash"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(EXTRA_PUSH_TARGET_URL) ?: intent.dataString.orEmpty()
        val needShowSplash = intent.getBooleanExtra(EXTRA_NEED_SHOW_SPLASH, false)
        // This activity is the only one open when the app was not running (the push click
        // activity that started it has finished but may still be listed).
        if (needShowSplash && ActivityStack.activities.count { !it.isFinishing } <= 1) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        PageRouter.open(this, url)
        // A link that opened a sheet here (the share host) keeps this screen until the sheet closes.
        supportFragmentManager.executePendingTransactions()
        val sheet = supportFragmentManager.fragments.firstOrNull() ?: return finish()
        sheet.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) finish()
        })
    }
}
