/*
 * Resolves a store lazily: each call asks the producer for an owner and returns that owner's
 * `ViewModelStore`.
 */
package app.ui.mine

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class MineViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().getViewModelStore()
}
