/*
 * Serializable holder for a single token string, empty by default.
 */
package app.account.model

import java.io.Serializable

data class ShanYanToken(
    var token: String = ""
) : Serializable
