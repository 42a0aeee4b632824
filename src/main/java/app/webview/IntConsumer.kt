/*
 * Holds a lambda that accepts an Int and does nothing.
 */
package app.webview

internal val IntConsumer: (Int) -> Unit = { }
