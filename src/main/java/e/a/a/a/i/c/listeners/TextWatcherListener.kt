/*
 * Routes the three TextWatcher callbacks to optional lambdas set separately; an unset one does
 * nothing.
 */
package e.a.a.a.i.c.listeners

import android.text.Editable
import android.text.TextWatcher

class TextWatcherListener : TextWatcher {

    private var afterTextChangedAction: ((editable: Editable?) -> Unit)? = null
    /**
     * Gets count characters at start about to be replaced by after new ones; typing c after ab
     * gives start 2, count 0, after 1.
     */
    private var beforeTextChangedAction: ((s: CharSequence?, start: Int, count: Int, after: Int) -> Unit)? = null
    /**
     * Sees the edit once applied: count new characters at start replaced before old ones; the same
     * example gives start 2, before 0, count 1.
     */
    private var onTextChangedAction: ((s: CharSequence?, start: Int, before: Int, count: Int) -> Unit)? = null

    fun setAfterTextChangedListener(action: (editable: Editable?) -> Unit) {
        afterTextChangedAction = action
    }

    override fun afterTextChanged(editable: Editable?) {
        afterTextChangedAction?.invoke(editable)
    }

    fun setOnTextChangedListener(action: (s:CharSequence?, start:Int, before: Int, count: Int) -> Unit) {
        onTextChangedAction = action
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeTextChangedAction?.invoke(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChangedAction?.invoke(s, start, before, count)
    }

    fun setBeforeTextChangedListener(action: (s: CharSequence?, start: Int, count: Int, after: Int) -> Unit) {
        beforeTextChangedAction = action
    }
}
