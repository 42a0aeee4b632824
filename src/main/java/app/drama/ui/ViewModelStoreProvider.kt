/*
 * Resolves the owner lazily through the producer on each call and returns that owner's ViewModel
 * store.
 */
package app.drama.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerProducer().getViewModelStore()
    }

}
