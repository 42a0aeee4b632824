/*
 * Serializable integer status and text content, defaulting to 0 and empty.
 */
package app.account.model

import java.io.Serializable

data class UpData(
    var status: Int = 0,
    var content: String = "",
) : Serializable
