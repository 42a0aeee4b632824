/*
 * Registers the fragment's observers first, then triggers the refresh layout's automatic refresh.
 */
package app.ui.mine

import cn.ixrelia.ju.ellatia.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

suspend fun MineFragment.bindDataCoroutine() {

    initObservers()
    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
}
