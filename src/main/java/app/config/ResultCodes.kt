/*
 * Named integer result codes, each equal to the number in its name: 101, 107 and a set in the
 * 1911–1923 range.
 */
package app.config

object ResultCodes {
    const val code101: Int = 101
    const val code107: Int = 107

    const val code1911: Int = 1911
    const val code1912: Int = 1912
    const val code1913: Int = 1913
    const val code1914: Int = 1914
    const val code1915: Int = 1915
    const val code1917: Int = 1917
    const val code1918: Int = 1918
    const val code1923: Int = 1923
}
