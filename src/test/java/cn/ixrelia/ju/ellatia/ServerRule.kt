package cn.ixrelia.ju.ellatia

import android.net.Uri
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import server.AppServer

/** Runs the server stand-in, with fresh data, on the port that the app's host setting names. */
class ServerRule : ExternalResource() {
    val server = AppServer()

    override fun before() {
        server.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.online_host)).port)
    }

    override fun after() = server.stop()
}
