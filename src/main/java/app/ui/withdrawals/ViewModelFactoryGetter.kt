/*
 * Function object that supplies the given activity's default ViewModel factory when invoked.
 */
package app.ui.withdrawals

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModel Factory Getter
 *
 * 获取ViewModel Factory
 */
class ViewModelFactoryGetter(private val viewModelOwner: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    /**
     * Read on every invocation, not captured at construction.
     */
    override fun invoke(): ViewModelProvider.Factory =
        viewModelOwner.defaultViewModelProviderFactory
}
