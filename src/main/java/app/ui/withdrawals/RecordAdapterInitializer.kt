/*
 * Singleton factory function that creates a fresh RecordAdapter each time it is invoked.
 */
package app.ui.withdrawals

import app.ui.withdrawals.adapter.RecordAdapter

object RecordAdapterInitializer : () -> RecordAdapter {
    override fun invoke(): RecordAdapter {
        return RecordAdapter()
    }
}
