/*
 * Gives the owner activity's ViewModelStore as a function, looked up on each invoke.
 */
package e.b.a.a.G.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val owner: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.viewModelStore
    }
}
