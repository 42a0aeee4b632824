package app.net.repository

import app.model.ApiResult
import app.network2.ApiErrorHandler
import app.network2.ApiNetworkConfig
import app.user.UserManager

object AccountRepository : ApiErrorHandler() {

    suspend fun getUserInfo() = safeApiCall {
        executeResponse(ApiNetworkConfig.accountService.getUserInfo())
    }

    suspend fun requestLogin(wxCode: String, phoneNum: String) = safeApiCall {
        val response = executeResponse(ApiNetworkConfig.accountService.wechatLogin(wxCode, phoneNum))
        // Login is saved only on ApiResult.Success; any other result leaves stored login data
        // untouched.
        if (response is ApiResult.Success) {
            UserManager.saveLogin(data = response.data)
        }
        response
    }

    suspend fun requestUnregister() = safeApiCall {
        // The response body is ignored; only success or failure is reported.
        executeResponseIgnoreData(ApiNetworkConfig.accountService.deleteUser())
    }
}
