package app.net.response

import app.network.LogUtils
import l.b.a_2
import java.io.UnsupportedEncodingException

/**
 * okHttp日志拦截打印
 */
class OkHttpLogger : a_2.b_2 {
    override fun log(message: String) {
        // If logging throws UnsupportedEncodingException, it retries once, and a second failure
        // propagates.
        try {
            LogUtils.i("OKHttp", message)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            LogUtils.i("OKHttp", message)
        }
    }
}
