/*
 * Base dialog fragment that makes the dialog window transparent when the grey setting is on, and
 * caches child views found under the fragment's root view. The cache is emptied in onDestroyView,
 * so views from a destroyed hierarchy are not handed out after the view is recreated.
 */
package app.ui.dialog2

import android.view.View
import androidx.fragment.app.DialogFragment
import app.config2.AppConfigManager
import app.ellatia.widget.ViewAlphaHelper

open class BaseDialogFragment: DialogFragment(){

    /* ================================================= 透明 ================================================= */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val decorView = window?.decorView
        // A null or false setting leaves the window's alpha untouched.
        if (AppConfigManager.getOpenGrey() == true) {
            ViewAlphaHelper.getInstance().setAlpha(decorView, 0f)
        }

    }

    /* ================================================= ViewCache ================================================= */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Before the view is created or after it is gone, getView is null and nothing is
            // cached.
            val root = getView()
            if (root != null) {
                view = root.findViewById<View>(id)
                if (view != null) {
                    viewCache[id] = view
                }
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
