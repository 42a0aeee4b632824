/*
 * Provides a fresh empty View-to-Fragment HashMap whenever invoked, for lazy delegates.
 */
package app.fragment

import android.view.View
import androidx.fragment.app.Fragment

internal object ViewFragmentMapFactory : () -> HashMap<View, Fragment> {
    override fun invoke(): HashMap<View, Fragment> {
        return hashMapOf()
    }
}
