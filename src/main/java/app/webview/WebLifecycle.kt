/*
 * Declares a two-method onResume/onPause contract for implementers.
 */
package app.webview

interface WebLifecycle {
    fun onResume()
    fun onPause()
}
