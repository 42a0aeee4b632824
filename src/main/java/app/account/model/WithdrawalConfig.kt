/*
 * Groups a withdrawal way, a list of WithdrawalOption entries under money, explain text and
 * kf_target.
 */
package app.account.model

import java.io.Serializable

data class WithdrawalConfig(
    var way: WayBean? = null,
    var money: ArrayList<WithdrawalOption> = ArrayList(),
    var explain: String = "",
    var kf_target: String = ""
) : Serializable
