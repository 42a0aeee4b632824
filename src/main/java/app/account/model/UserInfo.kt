/*
 * Holds a user's account profile as mutable, Serializable properties with defaults, so an instance
 * can be built empty and filled in later. equals and hashCode compare the same eleven properties,
 * so any two equal instances always hash alike.
 */
package app.account.model

import java.io.Serializable

/**
 * The generated copy, toString and component functions still cover all sixteen properties. Because
 * every property is a var, changing a compared one changes the hash of an instance already used as
 * a set element or map key.
 */
data class UserInfo(
    var id: Int = 0,
    var nickname: String = "",
    var head_img: String = "",
    var invite_code: String = "",
    var source: String = "",
    var phone: String = "",
    var user_type: Int = 1,
    var type: Int = 1,
    var card_no: String = "",
    var renew_target: String = "",
    var exprie_date: String = "",
    var is_expiration_imminent: Int = 0,
    var valid_start_at: String = "",
    var valid_end_at: String = "",
    var vip_status: Int = 0,
    var status: Int = 0
) : Serializable {

    // Equality ignores invite_code, phone, renew_target, exprie_date and is_expiration_imminent
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserInfo

        if (id != other.id) return false
        if (nickname != other.nickname) return false
        if (head_img != other.head_img) return false
        if (source != other.source) return false
        if (user_type != other.user_type) return false
        if (type != other.type) return false
        if (card_no != other.card_no) return false
        if (valid_start_at != other.valid_start_at) return false
        if (valid_end_at != other.valid_end_at) return false
        if (vip_status != other.vip_status) return false
        return status == other.status
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31, wrapping on Int overflow, and adds the next field. For
        // example, id 1 and an empty nickname give 31*1+0=31.
        var result = id
        result = 31 * result + nickname.hashCode()
        result = 31 * result + head_img.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + user_type
        result = 31 * result + type
        result = 31 * result + card_no.hashCode()
        result = 31 * result + valid_start_at.hashCode()
        result = 31 * result + valid_end_at.hashCode()
        result = 31 * result + vip_status
        result = 31 * result + status
        return result
    }
}
