/*
 * Reads a view's owner tag, giving null when the tag is unset or holds another type.
 */
package app.savedstate

import android.view.View
import androidx.savedstate.R

internal object OwnerTagFinder : (View) -> SavedStateRegistryOwner? {
    override fun invoke(view: View): SavedStateRegistryOwner? =
        view.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner
}
