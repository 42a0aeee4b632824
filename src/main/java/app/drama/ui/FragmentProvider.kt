/*
 * Exposes a fixed fragment as a no-argument function that returns it.
 */
package app.drama.ui

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }

}
