package app.network2

import app.api.UserApi
import app.config.ApiHosts

/**
 * Runs once, on first use of userApi, with the host current then.
 */
object UserApiProvider : () -> UserApi {
    override fun invoke(): UserApi = ApiNetworkConfig.create(UserApi::class.java, ApiHosts.currentHost())
}
