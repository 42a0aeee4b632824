/*
 * Steps one level up the view tree; null at a non-View parent.
 */
package app.savedstate

import android.view.View

internal object ParentViewFinder : (View) -> View? {
    override fun invoke(view: View): View? = view.parent as? View
}
