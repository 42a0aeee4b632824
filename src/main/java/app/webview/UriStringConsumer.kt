/*
 * Holds a lambda that accepts a Uri and a String and does nothing.
 */
package app.webview

import android.net.Uri

internal val UriStringConsumer: (Uri, String) -> Unit = { _, _ -> }
