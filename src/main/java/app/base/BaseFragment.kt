/*
 * Fragment base that inflates getLayoutId without attaching it to the container. In onViewCreated
 * it then runs initView, initData, initListener and onViewReady in that order. Views found by ID
 * are cached until the view is destroyed.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment(), ViewSetup {
    private val viewCache = mutableMapOf<Int, View>()

    open fun onViewReady() {}

    open fun clearViews() {
        viewCache.clear()
    }

    abstract fun getPageTitle(): String

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
        onViewReady()
        super.onViewCreated(view, savedInstanceState)
    }

    open fun findViewCached(id: Int): View? {
        // Returns null without caching when the fragment has no view yet or the ID is missing.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    open fun initData() {}

    fun applyTopPadding(view: ViewGroup, extraTop: Int) {
        view.setPadding(0, extraTop, 0, 0)
    }
    fun applyTopPadding(view: View, extraTop: Int) {
        view.setPadding(0, extraTop, 0, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so cached views from a destroyed hierarchy are not returned after the view
        // is recreated.
        clearViews()
    }
}
