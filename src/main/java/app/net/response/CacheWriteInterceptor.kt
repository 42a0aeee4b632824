package app.net.response

import app.network.LogUtils
import l.E
import l.T

class CacheWriteInterceptor :E{
    override fun intercept(chain: E.a_2): T {
        val request = chain.T()
        val original = chain.a(request)
        if (!l.a.d.g_2.a.a(request.k())) {
            LogUtils.d("NetCacheInterceptor", "intercept:save to cache " + request.n())
            // Rebuilds the response so Cache-Control ends as "public, max-age=0". Under HTTP this
            // lets it be stored but makes it stale at once.
            return original.V().b("Pragma").b("Cache-Control")
                .b("Cache-Control", "public, max-age=0").a()

        }
        return original
    }
}
