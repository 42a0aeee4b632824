/*
 * Serializable tab description with type, title, target and two icon URLs; both icons fall back to
 * fixed remote preview URLs when unset.
 */
package app.account.model

import java.io.Serializable

data class TabInfo(
    var type: Int = 0,
    var title: String = "",
    var icon_url: String = "https://203.0.113.5/core/preview?fileId=530114&x=2560&y=1440&a=true",
    var onfocus_icon_url: String = "https://203.0.113.5/core/preview?fileId=530117&x=2560&y=1440&a=true",
    var target: String = ""
) : Serializable
