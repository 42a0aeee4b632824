/*
 * Supplies a fresh DrawRecordAdapter each time the shared instance is invoked as a no-argument
 * function.
 */
package app.drama.ui

import app.drama.ui.adapter.DrawRecordAdapter

internal class DrawRecordAdapterFactory private constructor() : () -> DrawRecordAdapter {

    override fun invoke(): DrawRecordAdapter {
        return DrawRecordAdapter()
    }

    companion object {

        @JvmStatic
        val instance = DrawRecordAdapterFactory()
    }

}
