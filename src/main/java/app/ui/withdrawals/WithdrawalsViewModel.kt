/*
 * Fetches the withdrawal configuration and exposes it, plus a success or failure refresh state,
 * through LiveData.
 */
package app.ui.withdrawals

import androidx.lifecycle.MutableLiveData
import app.account.model.WithdrawalConfig
import app.base.BaseViewModel
import app.model.ApiResult
import app.net.repository.WalletRepository

class WithdrawalsViewModel : BaseViewModel() {
    /**
     * Keeps the last successful config; a failed load does not clear it.
     */
    val withdrawalsConfig = MutableLiveData<WithdrawalConfig>()
    fun loadWithdrawalsConfig() {
        launch("getWithdrawalsConfig") {
            // Every non-Success result posts only REFRESH_FAILED.
            when (val result = WalletRepository.getWithdrawalsConfig()) {
                is ApiResult.Success -> {
                    withdrawalsConfig.postValue(result.data)
                    refreshState.postValue(RefreshState.REFRESH_SUCCESS)
                }

                else -> refreshState.postValue(RefreshState.REFRESH_FAILED)
            }
        }
    }
}
