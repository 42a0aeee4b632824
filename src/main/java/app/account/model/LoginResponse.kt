/*
 * Serializable login result; expires_in defaults to zero and user_info to null.
 */
package app.account.model

import java.io.Serializable

data class LoginResponse(
    var token : String = "",
    var expires_in : Int = 0,
    var user_info : UserInfo? = null
) : Serializable
