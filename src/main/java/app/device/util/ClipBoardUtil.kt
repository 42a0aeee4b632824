package app.device.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Reads the copy token ("口令") from the clipboard: the invite code that the Mine page copies,
 * which a new user brings along and which the login sends as its channel.
 */
object ClipBoardUtil {

    enum class TokenType {
        INVITE_CODE
    }

    /**
     * What a token in the clipboard carries.
     */
    data class TokenDecryptResult(
        val type: TokenType,
        val channel: String
    )

    /**
     * An invite code: capital letters and digits only.
     */
    private val inviteCodePattern = Regex("[A-Z0-9]{3,16}")

    private var lastToken: TokenDecryptResult? = null

    /**
     * Set once the main page has taken the token and cleared the clipboard.
     */
    private var tokenHandled = false

    /**
     * The token in the clipboard, or, after it was handled and cleared, the one found then;
     * null when there is none.
     */
    fun getClipToken(context: Context): TokenDecryptResult? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        val text = if (clip != null && clip.itemCount > 0) {
            clip.getItemAt(0).coerceToText(context)?.toString()?.trim().orEmpty()
        } else ""
        if (inviteCodePattern.matches(text)) {
            lastToken = TokenDecryptResult(TokenType.INVITE_CODE, text)
            return lastToken
        }
        return if (tokenHandled) lastToken else null
    }

    fun clearClipboard(context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
    }

    fun setTokenHandled(handled: Boolean) {
        tokenHandled = handled
    }
}
