/*
 * Fetches popup-window and init-config data from appInitApi inside this object's safeApiCall,
 * borrowing AccountRepository.executeResponse to unwrap each response.
 */
package app.net.repository

import app.network2.ApiNetworkConfig
import app.net.response.ApiService

object AppCommonRepository: ApiService() {
    suspend fun requestEventDialogInfo(page: String) = safeApiCall {
        AccountRepository.executeResponse(
            ApiNetworkConfig.appInitApi.getPopupWindows(
                page,
                "1"
            )!!
        )
    }

    suspend fun requestTabInfo(cityId: Int) = safeApiCall {
        AccountRepository.executeResponse(
            ApiNetworkConfig.appInitApi.getInitConfig(cityId)!!
        )
    }
}
