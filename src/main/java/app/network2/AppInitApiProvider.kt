package app.network2

import app.api.AppInitApi
import app.config.ApiHosts

/**
 * Runs once, on first use of serviceB, with the host current then.
 */
object ServiceLazyProviderC : () -> AppInitApi {
    override fun invoke(): AppInitApi = ApiNetworkConfig.create(AppInitApi::class.java, ApiHosts.currentHost())
}
