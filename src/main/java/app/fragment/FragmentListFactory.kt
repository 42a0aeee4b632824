/*
 * Builds a new, empty, mutable fragment list on every invocation.
 */
package app.fragment

import androidx.fragment.app.Fragment

object FragmentListFactory : () -> List<Fragment> {

    override fun invoke(): List<Fragment> {
        return ArrayList<Fragment>()
    }

}
