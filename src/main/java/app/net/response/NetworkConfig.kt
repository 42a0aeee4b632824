/*
 * Creates Retrofit services that parse JSON with Gson; every service made from one instance shares
 * a single OkHttpClient, built on the first call to create.
 */
package app.net.response

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services over one shared OkHttpClient, which subclasses set up in configureClient.
 */
abstract class NetworkConfig {

    private val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        configureClient(builder)
        // The logging interceptor is added after configureClient, so it runs after any
        // interceptors added there with addInterceptor, and it logs requests as they leave them,
        // bodies included.
        builder.addInterceptor(HttpLoggingInterceptor(OkHttpLogger()).apply {
            level = HttpLoggingInterceptor.Level.BODY
        })
        builder.build()
    }

    abstract fun configureClient(builder: OkHttpClient.Builder)

    fun <T> create(service: Class<T>, baseUrl: String): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }
}
