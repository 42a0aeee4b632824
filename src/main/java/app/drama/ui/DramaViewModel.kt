/*
 * Loads the wallet from the repository and publishes it as LiveData for the UI, along with a
 * success or failure refresh state.
 */
package app.drama.ui

import androidx.lifecycle.MutableLiveData
import app.account.model.WalletBean
import app.base.BaseViewModel
import app.base.BaseViewModel.RefreshState
import app.model.ApiResult
import app.net.repository.WalletRepository

class DramaViewModel : BaseViewModel() {

    val withdrawalsConfig = MutableLiveData<WalletBean>()

    fun getWallet() {
        launchRequest("getWithdrawalsConfig") {
            val result = WalletRepository.getWallet()
            if (result is ApiResult.Success) {
                withdrawalsConfig.postValue(result.data)
                refreshState.postValue(RefreshState.REFRESH_SUCCESS)
            } else {
                refreshState.postValue(RefreshState.REFRESH_FAILED)
            }
        }
    }

}
