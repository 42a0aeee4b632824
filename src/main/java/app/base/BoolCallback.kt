/*
 * Single-method boolean result callback, usable as a Kotlin lambda.
 */
package app.base

/**
 * 布尔回调
 * */
fun interface BoolCallback {
    fun onResult(bool: Boolean)
}
