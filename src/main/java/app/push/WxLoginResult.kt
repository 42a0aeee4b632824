/*
 * Serializable pair of an auth code and a message.
 */
package app.push

import java.io.Serializable

data class WxLoginResult(
  var authCode: String,
  var message: String
) : Serializable
