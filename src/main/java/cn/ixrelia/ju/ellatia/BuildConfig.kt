/*
 * Fixed build values; because DEBUG is true, Logger's output is on by default.
 */
package cn.ixrelia.ju.ellatia

object BuildConfig {
    const val DEBUG = true
    const val APPLICATION_ID = "cn.ixrelia.ju.ellatia"
    const val BUILD_TYPE = "debug"
    const val FLAVOR = "EllaTia"
    const val VERSION_CODE = 1
    const val VERSION_NAME = "1.0.0"
}
