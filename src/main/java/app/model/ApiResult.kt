/*
 * Either Success with data or Error with an ApiException; Nothing lets Error fit any ApiResult<T>.
 */
package app.model

import java.io.Serializable

/**
 *
 * 统一返回密封类
 *
 *
 */
sealed class ApiResult<out T : Any>: Serializable {
    /**
     * 请求成功
     */
    data class Success<out T : Any>(val data: T) : ApiResult<T>(), Serializable

    /**
     * 请求失败
     */
    data class Error(val exception: ApiException) : ApiResult<Nothing>(), Serializable

    override fun toString(): String {
        // The sealed subclasses make this when exhaustive without an else branch.
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
