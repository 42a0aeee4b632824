/*
 * Serves matching requests from the OkHttp cache. It acts only on methods that do not invalidate
 * the cache and carry the header X-Cache: true. It rewrites their cache control to only-if-cached,
 * accepting stale entries. When nothing is cached, OkHttp answers with a 504 instead of going to
 * the network.
 */
package app.net.response

import app.network.Logger
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.HttpMethod
import java.util.concurrent.TimeUnit

class CacheReadInterceptor: Interceptor {
    companion object{
        const val CACHE_HEADER = "X-Cache"
        /**
         * The same header in "name: value" form.
         */
        const val CACHE_HIT_HEADER = "$CACHE_HEADER: true"
    }
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        if (!HttpMethod.invalidatesCache(request.method)) {
            val cacheControll: String? = request.header(CACHE_HEADER)
            // Only the exact value "true" matches. The header stays on the request.
            if (cacheControll == "true") {
                val builder: CacheControl.Builder = CacheControl.Builder().onlyIfCached()
                    .maxStale(28 * 24 * 60 * 60, TimeUnit.SECONDS)
                var cacheControl = builder.build()

                request = request.newBuilder().cacheControl(cacheControl).build()

                Logger.d("NetCacheInterceptor", "intercept:read cache " + request.url)
            }
        }
        return chain.proceed(request)
    }
}
