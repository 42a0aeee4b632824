package app.net.response

import app.network.LogUtils
import l.E
import l.T
import l.h_2
import java.util.concurrent.TimeUnit

class CacheReadInterceptor: E {
    companion object{
        const val CACHE_HEADER = "X-Cache"
        const val CACHE_HIT_HEADER = "$CACHE_HEADER: true"
    }
    override fun intercept(chain: E.a_2): T {
        var request = chain.T()

        // Rewritten only when this check is false and the request carries X-Cache: true.
        if (!l.a.d.g_2.a.a(request.k())) {
            val cacheControll: String? = request.a(CACHE_HEADER)
            if (cacheControll == "true") {
                // 28 * 24 * 60 * 60 = 2,419,200 seconds, or 28 days.
                val builder: h_2.a_2 = h_2.a_2().f()
                    .b(28 * 24 * 60 * 60, TimeUnit.SECONDS)
                var cacheControl = builder.a()

                request = request.l().a(cacheControl).a()

                LogUtils.d("NetCacheInterceptor", "intercept:read cache " + request.n())
            }
        }
        return chain.a(request)
    }
}
