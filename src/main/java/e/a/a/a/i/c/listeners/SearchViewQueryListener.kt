/*
 * Bridges SearchView query events to two optional lambdas, set before or after installation; an
 * unset one is skipped.
 */
package e.a.a.a.i.c.listeners

import androidx.appcompat.widget.SearchView

class SearchViewQueryListener : SearchView.OnQueryTextListener {
    private var queryTextChangeListener:  ((String?) -> Unit)? = null
    private var queryTextSubmitListener: ((String?) -> Unit)? = null

    fun setOnQueryTextChange(queryTextChangeListener: (String?) -> Unit) {
        this.queryTextChangeListener = queryTextChangeListener
    }

    /**
     * Takes null, so a submit handler can be cleared.
     */
    fun setOnQueryTextSubmit(queryTextSubmitListener: ((String?) -> Unit)?) {
        this.queryTextSubmitListener = queryTextSubmitListener
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        queryTextChangeListener?.invoke(newText)
        // Returning false leaves the SearchView to do its default handling as well.
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        queryTextSubmitListener?.invoke(query)
        return false
    }
}
