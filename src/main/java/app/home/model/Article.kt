/*
 * Holds one article's fields; it is Serializable, and so are its nested Image and PrimaryTheme
 * types.
 */
package app.home.model

import java.io.Serializable

data class Article(
    val create_time: String,
    val display_count: Int,
    val images: List<Image>,
    val out_url: String,
    val primary_theme: PrimaryTheme,
    val summary: String
): Serializable
