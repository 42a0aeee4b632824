/*
 * Reads the test API host string resource through the application context when invoked.
 */
package app.config

import app.base.BaseApplication
import cn.ixrelia.ju.ellatia.R

object TestHostProvider : () -> String {

    override fun invoke(): String {
        return BaseApplication.CONTEXT.getString(R.string.test_host)
    }
}
