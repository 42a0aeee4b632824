/*
 * Holds an icon URL, a jump URL and a service title as plain strings.
 */
package app.home.model

import java.io.Serializable

data class HomeIcon(
    val icon_url: String,
    val jump_url: String,
    val service_title: String
): Serializable
