/*
 * Builds a SearchViewQueryListener, configures it through the receiver block, then installs it on
 * the SearchView.
 */
package e.a.a.a.i.c.listeners

import androidx.appcompat.widget.SearchView

inline fun SearchView.setOnQueryTextListener(queryTextListener: (SearchViewQueryListener).() -> Unit) {
    SearchViewQueryListener().apply(queryTextListener).also(::setOnQueryTextListener)
}
