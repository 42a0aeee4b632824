/*
 * Turns network call outcomes into ApiResult values. safeApiCall runs a suspending call and maps
 * any exception other than cancellation to an ApiResult.Error through the overridable toApiError.
 * executeResponse and executeResponseIgnoreData map an APIResponse by its code: StatusCode.SUC
 * means success, and any other code becomes an error that carries that code and the detail. The
 * optional callbacks run inside coroutineScope before the result is built.
 */
package app.net.response

import app.model.ApiException
import app.model.ApiResult
import app.network.JsonUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import retrofit2.HttpException

open class ApiService {

    /**
     * 将网络请求错误信息转换为错误信息类
     */
    open fun toApiError(exception: Exception, errorMessage: String): ApiResult.Error {
        // Only an HttpException with a non-blank body is parsed, and its status and detail replace the
        // caller's message; anything else yields code -1 with errorMessage.
        if (exception is HttpException) {
            // A missing response or error body gives an empty string, which falls through to the
            // generic -1 error.
            val string = exception.response()?.errorBody()?.string() ?: ""
            if (string.isNotBlank()) {
                // A body that is not valid JSON for ErrorResponse throws here; safeApiCall catches
                // that and returns the -1 error.
                val response = JsonUtils.fromJson(string, ErrorResponse::class.java)
                return ApiResult.Error(ApiException(response.status, response.detail))
            }
        }
        return ApiResult.Error(ApiException(-1, errorMessage))
    }


    /**
     * 包装网络请求错误
     */
    suspend fun <T : Any> safeApiCall(
        call: suspend () -> ApiResult<T>,
        errorMessage: String = "网络请求失败"
    ): ApiResult<T> {
        return try {
            call()
        } catch (e: CancellationException) {
            // A cancelled caller stops: cancellation is not turned into an error result.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // toApiError is open and can throw, for example while parsing the body, so it gets its
            // own catch.
            try {
                toApiError(e, errorMessage)
            } catch (e: Exception) {   //都没错误返回，返回个友好的错误

                ApiResult.Error(ApiException(-1, errorMessage))
            }
        }
    }

    // For callers that pass the call as a trailing lambda.
    suspend fun <T : Any> safeApiCall(call: suspend () -> ApiResult<T>): ApiResult<T> = safeApiCall(call, "网络请求失败")


    /**
     * @param response 请求返回的data
     */
    open suspend fun <T : Any> executeResponse(
        response: APIResponse<T>,
        successBlock: (suspend CoroutineScope.() -> Unit)? = null,
        errorBlock: (suspend CoroutineScope.() -> Unit)? = null
    ): ApiResult<T> {
        // coroutineScope gives the blocks a CoroutineScope receiver and waits for any coroutines
        // they launch before the result is returned.
        return coroutineScope {
            when (response.code) {
                StatusCode.SUC.code -> {
                    // The callback runs before the result is built; an exception from it
                    // propagates out of this method.
                    successBlock?.let { it() }
                    ApiResult.Success(response.data)
                }
                else -> {
                    errorBlock?.let { it() }
                    val msg=response.detail

                    // For example, code 401 with detail "x" yields Error(ApiException(401, "x")).
                    ApiResult.Error(ApiException(response.code, msg))
                }

            }
        }
    }

    //一般针对没返回数据的情况
    open suspend fun executeResponseIgnoreData(
        response: APIResponse<Any>,
        successBlock: (suspend CoroutineScope.() -> Unit)? = null,
        errorBlock: (suspend CoroutineScope.() -> Unit)? = null
    ): ApiResult<Any> {
        return coroutineScope {
            when (response.code) {
                StatusCode.SUC.code -> {
                    successBlock?.let { it() }
                    // The response data is ignored, so success carries a fresh placeholder object.
                    ApiResult.Success(Any())
                }
                else -> {
                    errorBlock?.let { it() }
                    val msg=response.detail
                    ApiResult.Error(ApiException(response.code,msg))
                }

            }
        }
    }

}
