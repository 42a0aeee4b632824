/*
 * Gives the owner activity's default ViewModel factory as a function, read fresh on each call.
 */
package e.b.a.a.G.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val owner: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return owner.defaultViewModelProviderFactory;
    }
}
