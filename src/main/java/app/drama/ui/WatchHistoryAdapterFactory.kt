/*
 * Supplies a fresh WatchHistoryAdapter each time the shared instance is invoked as a no-argument
 * function.
 */
package app.drama.ui

import app.drama.ui.adapter.WatchHistoryAdapter

internal class WatchHistoryAdapterFactory private constructor() : () -> WatchHistoryAdapter {

    override fun invoke(): WatchHistoryAdapter {
        return WatchHistoryAdapter()
    }

    companion object {

        @JvmStatic
        val instance = WatchHistoryAdapterFactory()
    }

}
