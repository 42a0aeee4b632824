/*
 * After the network call, it rewrites cache headers on responses to methods that do not invalidate
 * the cache. The max-age=0 lets OkHttp store each response while treating it as stale at once, so
 * only a max-stale request reads it.
 */
package app.net.response

import app.network.Logger
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.HttpMethod

class CacheWriteInterceptor :Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val original = chain.proceed(request)
        if (!HttpMethod.invalidatesCache(request.method)) {
            Logger.d("NetCacheInterceptor", "intercept:save to cache " + request.url)
            return original.newBuilder().removeHeader("Pragma").removeHeader("Cache-Control")
                .header("Cache-Control", "public, max-age=0").build()

        }
        // Responses to other methods are returned unchanged.
        return original
    }
}
