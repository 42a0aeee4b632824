/*
 * Describes one way with its icon and title strings, all empty by default.
 */
package app.account.model

import java.io.Serializable

data class WayBean(
    var way: String = "",
    var icon: String = "",
    var title: String = ""
) : Serializable
