/*
 * A serializable value class holding one record of string ad ids, integer counts, status flags and
 * time fields, plus an untyped online_time.
 */
package app.home.model

import java.io.Serializable

data class WeArticleNewsClassify(
    val list_ad_id: String,
    val cars_ad_id: String,
    val banner_ad_id: String,
    val article_count: Int,
    val code: String,
    val create_time: Int,
    val deleted: Int,
    val id: Int,
    val note: String,
    val online_time: Any,
    val recommended: Int,
    val sequence: Int,
    val status: Int,
    val theme: String,
    val update_time: Int

) : Serializable
