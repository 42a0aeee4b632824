package cn.ixrelia.ju.ellatia

import android.net.Uri
import app.config2.AppConfigManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import server.AppServer
import java.io.File

/** Runs the server stand-in, with fresh data, on the port that the app's host setting names. */
class ServerRule : ExternalResource() {
    val server = AppServer()
    private var changedServer: AppServer? = null
    private val port get() = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.online_host)).port

    override fun before() {
        // A tab refresh that an earlier test left in flight waits for a main looper that Robolectric has since
        // reset, and would drop every later refresh: this test starts, like a new process, with none in flight.
        AppConfigManager::class.java.getDeclaredField("refreshing").run { isAccessible = true; setBoolean(AppConfigManager, false) }
        server.start(port)
    }

    /** From now on serves the stand-in's data with [change] made to it, on the same port, with fresh state. */
    fun serve(change: JsonObject.() -> Unit) {
        val data = File("stubs/server/data.json").reader().use { Gson().fromJson(it, JsonObject::class.java) }.apply(change)
        val file = File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        server.stop()
        changedServer?.stop()
        changedServer = AppServer(file).apply { start(port) }
    }

    override fun after() {
        server.stop()
        changedServer?.stop()
    }
}
