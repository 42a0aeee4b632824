/*
 * Wraps one theme string and is Serializable, so a serialized Article can hold it.
 */
package app.home.model

import java.io.Serializable

data class PrimaryTheme(
    val theme: String
): Serializable
