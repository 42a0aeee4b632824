/*
 * Gates all output on one shared flag: d, i and e check it before calling android.util.Log, and
 * the longer-named methods and both log overloads only forward to them.
 */
package app.network

import android.util.Log
import cn.ixrelia.ju.ellatia.BuildConfig

/**
 * The app's log: every level goes to android.util.Log while logging is enabled.
 */
object Logger {

    private const val TAG = "Logger"

    /**
     * Starts from the build's DEBUG constant, so output is on in a debug build until
     * setLoggerEnable turns it off.
     */
    private var loggerEnable = BuildConfig.DEBUG

    fun setLoggerEnable(enable: Boolean) {
        loggerEnable = enable
    }

    fun d(tag: String, msg: String?) {
        // A null message is logged as the text "null", since toString on a null String? gives
        // that.
        if (loggerEnable) Log.d(tag, msg.toString())
    }

    fun i(tag: String, msg: String?) {
        if (loggerEnable) Log.i(tag, msg.toString())
    }

    fun e(tag: String, msg: String?) {
        if (loggerEnable) Log.e(tag, msg.toString())
    }

    fun debug(tag: String, msg: String?) = d(tag, msg)

    fun info(tag: String, msg: String?) = i(tag, msg)

    fun log(tag: String, msg: String?) = d(tag, msg)

    /**
     * Messages without a tag are logged under TAG.
     */
    fun log(msg: String?) = d(TAG, msg)

    fun error(tag: String, msg: String?) = e(tag, msg)

    fun error(msg: String?) = e(TAG, msg)
}
