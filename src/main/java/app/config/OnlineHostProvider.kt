/*
 * Reads the online API host string resource through the application context when invoked.
 */
package app.config

import app.base.BaseApplication
import cn.ixrelia.ju.ellatia.R

object OnlineHostProvider : () -> String {

    override fun invoke(): String {
        return BaseApplication.CONTEXT.getString(R.string.online_host)
    }
}
