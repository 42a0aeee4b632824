package app.savedstate

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * This interface should be implemented by classes which store state in a [SavedStateRegistry]
 */
interface SavedStateRegistryOwner : LifecycleOwner {
    /**
     * Owners also expose a Lifecycle, since this interface extends LifecycleOwner.
     */
    val savedStateRegistry: SavedStateRegistry
}
