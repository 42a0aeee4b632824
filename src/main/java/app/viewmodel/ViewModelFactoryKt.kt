/*
 * Wraps ViewModelProvider.Factory in three ways: one always throws for creation without extras,
 * one ignores the extras and calls the factory's plain create, and one builds a factory from
 * initializers.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer

/**
 * Plain creation without [CreationExtras]; always rejected.
 */
fun <VM : ViewModel> createUnsupported(
    factory: ViewModelProvider.Factory,
    modelClass: Class<VM>
): VM {
    // Thrown on every call; factory and modelClass are never read.
    throw UnsupportedOperationException(
        "Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method."
    )
}

/**
 * Ignores [extras] and falls back to the plain `create` of [factory].
 */
fun <VM : ViewModel> createWithExtras(
    factory: ViewModelProvider.Factory,
    modelClass: Class<VM>,
    extras: CreationExtras
): VM {
    // Nothing in extras is passed on; only modelClass reaches the factory.
    return factory.create(modelClass)
}

fun viewModelFactory(
    vararg initializers: ViewModelInitializer<*>
): ViewModelProvider.Factory {
    // The spread operator passes the vararg array on as separate initializers.
    return ViewModelProvider.Factory.from(*initializers)
}
