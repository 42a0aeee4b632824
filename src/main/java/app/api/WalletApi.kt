/*
 * Declares parameterless Retrofit GET calls for the gold balance and the withdrawal config, each
 * returning a nullable wrapped response.
 */
package app.api

import app.account.model.WalletBean
import app.account.model.WithdrawalConfig
import app.net.response.APIResponse
import retrofit2.http.GET

interface WalletApi {
  @GET("api/gold_balance")
  suspend fun getGoldBalance(): APIResponse<WalletBean>?

  @GET("api/withdrawal/config")
  suspend fun getWithdrawalConfig(): APIResponse<WithdrawalConfig>?
}
