package app.network2

import app.api.MyPageApi
import app.config.ApiHosts

/**
 * Runs once, on first use of myPageApi, with the host current then.
 */
object MyPageApiProvider : () -> MyPageApi {
    override fun invoke(): MyPageApi = ApiNetworkConfig.create(MyPageApi::class.java, ApiHosts.currentHost())
}
