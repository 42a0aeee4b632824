/*
 * Holds a no-argument lambda that does nothing.
 */
package app.webview

internal val NoOpAction: () -> Unit = { }
