/*
 * Fetches wallet data through WalletApi, running each call inside the inherited safeApiCall and
 * unwrapping the response with executeResponse. The two methods differ only in the endpoint they
 * call.
 */
package app.net.repository

import app.network2.ApiErrorHandler
import app.network2.ApiNetworkConfig
import app.account.model.WalletBean
import app.account.model.WithdrawalConfig
import app.model.ApiResult

object WalletRepository : ApiErrorHandler() {

    /**
     * 获取钱包数据
     */
    suspend fun getWallet(): ApiResult<WalletBean>? {
        return safeApiCall({
            // The !! makes a null response throw inside the safeApiCall block before
            // executeResponse runs.
            val response = ApiNetworkConfig.walletApi.getGoldBalance()!!
            executeResponse(
                response
            )
        })
    }

    suspend fun getWithdrawalsConfig(): ApiResult<WithdrawalConfig>? {
        return safeApiCall({
            val response = ApiNetworkConfig.walletApi.getWithdrawalConfig()!!
            executeResponse(
                response
            )
        })
    }
}
