/*
 * Serializable, mutable holder of a numbered amount and flag, all defaulted.
 */
package app.account.model

import java.io.Serializable

data class WithdrawalOption(
    var num: Int = 0,
    var amount: String = "",
    var flag: String = ""
): Serializable
