package app.network2

import app.api.AppInitApi
import app.config.ApiHosts

/**
 * Runs once, on first use of appInitApi, with the host current then.
 */
object AppInitApiProvider : () -> AppInitApi {
    override fun invoke(): AppInitApi = ApiNetworkConfig.create(AppInitApi::class.java, ApiHosts.currentHost())
}
