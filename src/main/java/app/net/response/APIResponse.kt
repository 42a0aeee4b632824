package app.net.response

import java.io.Serializable

/**
 * Body of every API answer: code is StatusCode.SUC on success, otherwise detail tells why.
 */
data class APIResponse<T>(val code: Int, val data: T, val detail: String) : Serializable
