/*
 * Shows or hides a view and does nothing for null; hiding uses GONE, so the view also gives up its
 * layout space.
 */
package app.network.view

import android.view.View

object ViewUtils {

    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    fun visible(view: View?) = show(view)

    fun gone(view: View?) = hide(view)
}

fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)
