/*
 * Error body shape parsed by toApiError: status code and detail message.
 */
package app.net.response

import java.io.Serializable

data class ErrorResponse constructor(val status:Int,val detail:String): Serializable
