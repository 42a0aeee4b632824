/*
 * Function object that returns the activity's default ViewModelProvider.Factory, read only when
 * invoked, for APIs that take a factory producer.
 */
package app.viewmodel2

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 默认的 ViewModelProvider.Factory 生产者
 */
class DefaultViewModelFactoryProducer(private val owner: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = owner.defaultViewModelProviderFactory
}
