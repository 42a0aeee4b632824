package cn.ixrelia.ju.ellatia

import android.net.Uri
import app.config2.AppConfigManager
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import server.AppServer

/** Runs the server stand-in, with fresh data, on the port that the app's host setting names. */
class ServerRule : ExternalResource() {
    val server = AppServer()

    override fun before() {
        // A tab refresh that an earlier test left in flight waits for a main looper that Robolectric has since
        // reset, and would drop every later refresh: this test starts, like a new process, with none in flight.
        AppConfigManager::class.java.getDeclaredField("refreshing").run { isAccessible = true; setBoolean(AppConfigManager, false) }
        server.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.online_host)).port)
    }

    override fun after() = server.stop()
}
