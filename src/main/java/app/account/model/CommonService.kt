/*
 * Serializable entry with titles, images and a target; every field defaults to empty, so
 * no-argument construction works.
 */
package app.account.model

import java.io.Serializable

data class CommonService(
    var icon: String = "",//网络图片
    var target: String = "",
    var subtitle: String = "",//副标题
    var background_image: String = "", //背景图片
    var icon_list: List<String> = emptyList(),
    var flag: String = "",
    var title: String = "",//主标题
) : Serializable
