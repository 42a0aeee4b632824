/*
 * A singleton factory that builds a new `MineServiceAdapter` on each invocation.
 */
package app.ui.mine

import app.ui.mine.adapter.MineServiceAdapter

object MineServiceAdapterFactory : () -> MineServiceAdapter {
    override fun invoke(): MineServiceAdapter = MineServiceAdapter()
}
