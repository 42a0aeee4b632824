/*
 * Serializable dialog content; all three fields default to empty strings.
 */
package app.account.model

import java.io.Serializable

data class EventDialogInfo(
    var img_url: String = "",//弹窗内容
    var title: String = "",
    var target: String = "",//链接类型
) : Serializable
