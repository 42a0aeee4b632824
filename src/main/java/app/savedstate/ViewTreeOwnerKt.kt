package app.savedstate

import android.view.View
import androidx.savedstate.R

/**
 * Set the [SavedStateRegistryOwner] associated with this View.
 */
@JvmName("set")
fun View.setViewTreeSavedStateRegistryOwner(owner: SavedStateRegistryOwner?) {
    // Passing null clears the tag, so lookups fall through to ancestors.
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}

/**
 * Return the [SavedStateRegistryOwner] responsible for managing the state of this view hierarchy,
 * or null if this view is not attached to a tree managed by a [SavedStateRegistryOwner].
 */
@JvmName("get")
fun View.getViewTreeSavedStateRegistryOwner(): SavedStateRegistryOwner? {
    val descendant = this
    // Starts at this view itself, so its own tag wins over any ancestor's.
    val parentSequence = generateSequence(
        /* seed = */ descendant,
        /* nextFunction = */ ParentViewFinder
    )
    val ownerSequence = parentSequence.mapNotNull(
        /* transform = */ OwnerTagFinder
    )
    // The sequence is lazy and stops at the nearest tagged view; null if none up to the root.
    return ownerSequence.firstOrNull<SavedStateRegistryOwner>()
}
