/*
 * Starts an automatic refresh on the fragment's SmartRefreshLayout, which it finds by id through
 * the fragment's view cache.
 */
package app.drama.ui

import cn.ixrelia.ju.ellatia.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class DramaRefreshCoroutine(private val fragment: DramaFragment) {

    suspend operator fun invoke() {
        val refreshLayout = fragment.findViewCached(R.id.refresh_layout) as SmartRefreshLayout
        refreshLayout.autoRefresh()
    }

}
