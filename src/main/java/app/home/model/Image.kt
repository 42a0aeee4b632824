/*
 * Wraps one image URL and is Serializable, so a serialized Article can hold it.
 */
package app.home.model

import java.io.Serializable

data class Image(
    val image_url: String
): Serializable
