/*
 * Holds a car's name, memo, thumb and out URL, all as strings.
 */
package app.home.model

import java.io.Serializable

data class HotCars(
    val memo: String,
    val name: String,
    val out_url: String,
    val thumb: String
): Serializable
