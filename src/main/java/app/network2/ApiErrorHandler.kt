/*
 * Extends ApiService's error conversion so that an error with exception status 101 also triggers
 * AccountRepository's token-expiry handling before being returned.
 */
package app.network2

import app.config2.AccountRepository
import app.model.ApiResult
import app.net.response.ApiService
import java.io.IOException

open class ApiErrorHandler : ApiService() {

    @Throws(IOException::class)
    override fun toApiError(e: Exception, errorMessage: String): ApiResult.Error {
        val error = super.toApiError(e, errorMessage)
        if (error.exception.status == 101) { // token expired
            AccountRepository.handleTokenExpired()
        }
        return error
    }
}
