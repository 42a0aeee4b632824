/*
 * A function object that returns the same fragment, built in, on every call.
 */
package app.ui.mine

import androidx.fragment.app.Fragment

class MineFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
