/*
 * Chooses the API host from the api_env string resource. Each host string is read from resources
 * once, on first use, and cached by its lazy.
 */
package app.config

import app.base.BaseApplication
import cn.ixrelia.ju.ellatia.R

object ApiHosts {
    private val onlineHostLazy = lazy(OnlineHostProvider)
    private val testHostLazy = lazy(TestHostProvider)

    private val onlineHost: String
        get() = onlineHostLazy.value

    private val testHost: String
        get() = testHostLazy.value

    fun currentHost(): String {
        return if (isOnlineEnv()) onlineHost else testHost
    }

    fun isOnlineEnv(): Boolean {
        val context = BaseApplication.CONTEXT
        // Any value other than "test", including an unknown one, selects the online host.
        return when (context.getString(R.string.api_env)) {
            "online" -> true
            "test" -> false
            else -> true
        }
    }
}
