/*
 * Holds a lambda that accepts a Boolean and does nothing.
 */
package app.webview

internal val BooleanConsumer: (Boolean) -> Unit = { }
