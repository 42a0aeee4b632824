/*
 * Serializable app settings; is_show_package and close_search_text have no defaults, so every
 * construction must supply them.
 */
package app.account.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AppConfig(
    var tab: List<TabInfo> = emptyList(),
    var force_update: UpData? = null,
    var open_grey: Boolean = false,
    var open_advert: Boolean = false, //是否开启广告
    var search_white_domains: List<String> = emptyList(), //搜索白名单
    var is_show_package: Int,
    var close_search_text: Int, //是否显示搜索框的默认搜索词内容
) : Serializable
