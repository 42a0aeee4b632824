/*
 * Null and zero-length text both count as empty; whitespace-only text does not.
 */
package app.network

object StringUtils {

    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun isNotEmpty(text: CharSequence?): Boolean = !isEmpty(text)
}
