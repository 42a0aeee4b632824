/*
 * Reads the user permission agreement URL string resource through the application context when
 * invoked.
 */
package app.config

import app.base.BaseApplication
import cn.ixrelia.ju.ellatia.R

object UserPermissionUrlProvider : () -> String {

    override fun invoke(): String {
        return BaseApplication.CONTEXT.getString(R.string.url_user_permission_agreement)
    }
}
