/*
 * Groups articles, home icons and hot cars; each element type is Serializable.
 */
package app.home.model

import java.io.Serializable

data class HomeArticleGroup(
    val articles: ArrayList<Article>,
    val home_icons: ArrayList<HomeIcon>,
    val hot_cars: ArrayList<HotCars>
): Serializable
