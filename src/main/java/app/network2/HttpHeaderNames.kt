/*
 * Names of the custom request headers that HeaderInterceptor sets on each call. They are kept as
 * compile-time constants so that every reader and writer of these headers uses the same spelling.
 */
package app.network2

object HttpHeaderNames {
    /**
     * Carries the value from AccountRepository.getToken() on each request.
     */
    const val HEADER_ACCESS_TOKEN: String = "X-Access-Token"
    const val HEADER_CHANNEL: String = "X-Channel"
    const val HEADER_ANDROID_ID: String = "X-Android-Id"
    const val HEADER_OAID: String = "X-Oaid"
    const val HEADER_CITY_ID: String = "X-City-Id"
    const val HEADER_APP_NAME: String = "X-App-Name"
    const val HEADER_APP_PACKAGE: String = "X-App-Package"
    const val HEADER_APP_VERSION: String = "X-App-Version"
    const val HEADER_MODEL: String = "X-Model"
    const val HEADER_MAC: String = "X-Mac"
    const val HEADER_BRAND: String = "X-Brand"
    const val HEADER_IMEI: String = "X-Imei"
    const val HEADER_OS_TYPE: String = "X-Os-Type"
    const val HEADER_OS_VERSION: String = "X-Os-Version"
    const val HEADER_NETWORK: String = "X-Network"
    const val HEADER_CONNECTION_TYPE: String = "X-Connection-Type"
    const val HEADER_PUSH_TOKEN: String = "X-Push-Token"
}
