/*
 * Reads the license center URL string resource through the application context when invoked.
 */
package app.config

import app.base.BaseApplication
import cn.ixrelia.ju.ellatia.R

object LicenseCenterUrlProvider : () -> String {

    override fun invoke(): String {
        return BaseApplication.CONTEXT.getString(R.string.url_license_center)
    }
}
