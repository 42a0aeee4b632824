/*
 * Runs user API calls inside safeApiCall and unwraps them with executeResponse. A successful
 * WeChat login is also saved through UserManager before the result is returned, while user info
 * and unregister results pass straight through.
 */
package app.net.repository

import app.model.ApiResult
import app.network2.ApiErrorHandler
import app.network2.ApiNetworkConfig
import app.config2.AccountRepository as UserManager

object AccountRepository : ApiErrorHandler() {

    suspend fun getUserInfo() = safeApiCall {
        executeResponse(ApiNetworkConfig.userApi.getUserInfo()!!)
    }

    suspend fun requestLogin(wxCode: String, channel: String) = safeApiCall {
        val response = executeResponse(ApiNetworkConfig.userApi.wechatLogin(wxCode, channel)!!)
        // Only a Success result is saved; failure results are returned unsaved.
        if (response is ApiResult.Success) {
            UserManager.saveLogin(response.data)
        }
        response
    }

    suspend fun requestUnregister() = safeApiCall {
        executeResponseIgnoreData(ApiNetworkConfig.userApi.deleteUser()!!)
    }
}
