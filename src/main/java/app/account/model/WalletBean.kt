/*
 * Holds a wallet's gold coin count as an Int and its money amount as text.
 */
package app.account.model

import java.io.Serializable

data class WalletBean(
    var gold_coin: Int = 0,
    var money: String = ""
) : Serializable
