/*
 * Gives lazily resolved web page URLs. Each URL is read from its provider on the first get and
 * cached after that, so the application context must be ready by then.
 */
package app.config

object WebUrls {
    private val disclaimerUrlLazy = lazy(DisclaimerUrlProvider)
    private val userPermissionUrlLazy = lazy(UserPermissionUrlProvider)
    private val licenseCenterUrlLazy = lazy(LicenseCenterUrlProvider)

    // 免责声明
    fun getDisclaimerUrl(): String {
        return disclaimerUrlLazy.value
    }

    fun getLicenseCenterUrl(): String {
        return licenseCenterUrlLazy.value
    }

    fun getUserPermissionUrl(): String {
        return userPermissionUrlLazy.value
    }
}
