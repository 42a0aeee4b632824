/*
 * Holds a lambda that accepts a String and does nothing.
 */
package app.webview

internal val StringConsumer: (String) -> Unit = { }
