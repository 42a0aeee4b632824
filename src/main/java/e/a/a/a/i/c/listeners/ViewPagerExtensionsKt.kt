/*
 * Attach single-purpose page listeners; addOnPageChangeListener keeps earlier listeners, so each
 * call adds one more and none is replaced.
 */
package e.a.a.a.i.c.listeners

import androidx.viewpager.widget.ViewPager

inline fun ViewPager.setOnPageSelectedListener(noinline action: (position: Int) -> Unit) {
    PageSelectedListener(action).also(::addOnPageChangeListener)
}
inline fun ViewPager.setOnPageScrolledListener(noinline action: (position: Int, positionOffset: Float) -> Unit) {
    PageScrolledListener(action).also(::addOnPageChangeListener)
}
