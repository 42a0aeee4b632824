/*
 * Wraps an optional UserInfo, null by default, in a Serializable response holder.
 */
package app.account.model

import java.io.Serializable

data class UserInfoResponse(
    var user_info: UserInfo? = null
) : Serializable
