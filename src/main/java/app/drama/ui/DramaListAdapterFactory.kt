/*
 * Supplies a fresh DramaListAdapter each time the shared instance is invoked as a no-argument
 * function.
 */
package app.drama.ui

import app.drama.ui.adapter.DramaListAdapter

internal class DramaListAdapterFactory private constructor() : () -> DramaListAdapter {

    override fun invoke(): DramaListAdapter {
        return DramaListAdapter()
    }

    companion object {

        @JvmStatic
        val instance = DramaListAdapterFactory()
    }

}
