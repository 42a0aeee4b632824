/*
 * Adds a configured TextWatcherListener; each call adds another watcher rather than replacing one.
 */
package e.a.a.a.i.c.listeners

import android.widget.TextView

inline fun TextView.addTextWatcher(crossinline watcher: (TextWatcherListener).() -> Unit) {
    TextWatcherListener().apply(watcher).also(::addTextChangedListener)
}
