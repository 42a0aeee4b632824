package app.network

import java.security.MessageDigest

object Md5Utils {

    /**
     * The MD5 of the UTF-8 text as 32 lowercase hex digits.
     */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { String.format("%02x", it) }
}
