/*
 * Adds a per-activity cache of views found by ID to FragmentActivity; only non-null results are
 * stored, and clearViews empties it.
 */
package app.base

import androidx.fragment.app.FragmentActivity
import android.view.View

abstract class PlainActivity : FragmentActivity() {
    /**
     * 视图缓存映射
     */
    private val viewCache = mutableMapOf<Int, View>()

    open fun findViewCached(id: Int): View? =
        viewCache[id] ?: findViewById<View?>(id).also {
            if (it != null) viewCache[id] = it
        }

    open fun clearViews() {
        viewCache.clear()
    }
}
