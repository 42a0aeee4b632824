package app.net.response

/**
 * Status codes of APIResponse.code.
 */
enum class StatusCode(val code: Int) {
    SUC(0)
}
