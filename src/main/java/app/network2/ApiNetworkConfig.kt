/*
 * Supplies NetworkConfig with the OkHttp client setup and the app's API service instances.
 * configureClient adds a response cache under the app cache directory, the persistent cookie jar,
 * retry on connection failure and the header and cache interceptors. Each API interface is created
 * on first access through its provider object and then reused.
 */
package app.network2

import app.api.AppInitApi
import app.api.ArticleApi
import app.api.MyPageApi
import app.api.UserApi
import app.api.WalletApi
import app.base.BaseApplication
import app.net.response.CacheReadInterceptor
import app.net.response.CacheWriteInterceptor
import app.net.response.NetworkConfig
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File

// --- 网络配置 ---
object ApiNetworkConfig : NetworkConfig(){

    override fun configureClient(builder: OkHttpClient.Builder) {
        // 配置缓存
        val cacheDir = File(BaseApplication.CONTEXT.cacheDir, "responses")
        // 50 * 1024 * 1024 = 52,428,800 bytes, the most this cache may hold on disk.
        val cache = Cache(cacheDir, 50 * 1024 * 1024)

        builder.apply {
            cache(cache)
            cookieJar(cookieJar)
            retryOnConnectionFailure(true) // 连接失败时重试
            addInterceptor(HeaderInterceptor()) // 为token添加协议头
            addInterceptor(CacheReadInterceptor()) // 本地缓存读取
            // As a network interceptor this runs only for calls that reach the network, while the
            // application interceptors above run for every call.
            addNetworkInterceptor(CacheWriteInterceptor())
        }
    }
    /**
     * Kotlin's default lazy is synchronized, so each provider runs at most once even with
     * concurrent first access.
     */
    private val appInitApiLazy = lazy(AppInitApiProvider)
    private val userApiLazy = lazy(UserApiProvider)
    private val myPageApiLazy = lazy(MyPageApiProvider)
    private val walletApiLazy = lazy(WalletApiProvider)
    private val articleApiLazy = lazy(ArticleApiProvider)
    private val cookieJarLazy = lazy(CookieJarProvider)

    val userApi: UserApi
        get() = userApiLazy.value
    val appInitApi: AppInitApi
        get() = appInitApiLazy.value

    val articleApi: ArticleApi
        get() = articleApiLazy.value
    val myPageApi: MyPageApi
        get() = myPageApiLazy.value
    val walletApi: WalletApi
        get() = walletApiLazy.value

    private val cookieJar: PersistentCookieJar
        get() = cookieJarLazy.value
}
