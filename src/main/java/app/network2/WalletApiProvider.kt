package app.network2

import app.api.WalletApi
import app.config.ApiHosts

/**
 * Runs once, on first use of walletApi, with the host current then.
 */
object WalletApiProvider : () -> WalletApi {
    override fun invoke(): WalletApi = ApiNetworkConfig.create(WalletApi::class.java, ApiHosts.currentHost())
}
