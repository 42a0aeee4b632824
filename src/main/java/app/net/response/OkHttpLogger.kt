/*
 * Forwards each line from HttpLoggingInterceptor to the app Logger under the tag "OKHttp".
 */
package app.net.response

import app.network.Logger
import okhttp3.logging.HttpLoggingInterceptor
import java.io.UnsupportedEncodingException

/**
 * okHttp日志拦截打印
 */
class OkHttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        try {
            Logger.i("OKHttp", message)
        } catch (e: UnsupportedEncodingException) {
            // On this exception, the stack trace is printed and the same message is logged again.
            e.printStackTrace()
            Logger.i("OKHttp", message)
        }
    }
}
