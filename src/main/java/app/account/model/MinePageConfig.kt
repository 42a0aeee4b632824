package app.account.model

import java.io.Serializable

/**
 * 我的页面的配置
 */
data class MinePageConfig(
    var user_info: UserInfo? = null,
    var icons: ArrayList<CommonService>? = arrayListOf(),
    var buy_vip: CommonService? = null,
    var invite: CommonService? = null,
    var gold_coin: Int = 0,//金币
    var money: Double = 0.0
) : Serializable
