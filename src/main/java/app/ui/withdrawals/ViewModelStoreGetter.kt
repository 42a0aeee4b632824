/*
 * Function object returning the given activity's ViewModel store, read anew each time it is
 * invoked.
 */
package app.ui.withdrawals

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * ViewModel Store Getter
 *
 * 获取ViewModel Store
 */
class ViewModelStoreGetter(private val viewModelOwner: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = viewModelOwner.viewModelStore
}
