/*
 * Singleton factory function that builds a new OptionAdapter on every invocation.
 */
package app.ui.withdrawals

import app.ui.withdrawals.adapter.OptionAdapter

object OptionAdapterInitializer : () -> OptionAdapter {
    override fun invoke(): OptionAdapter {
        return OptionAdapter()
    }
}
