package app.savedstate

import android.view.View

/**
 * Return the [SavedStateRegistryOwner] responsible for managing the state of this view hierarchy,
 * or null if this view is not attached to a tree managed by a [SavedStateRegistryOwner].
 */
fun View.findViewTreeSavedStateRegistryOwner(): SavedStateRegistryOwner? = getViewTreeSavedStateRegistryOwner()
