/*
 * No-op animation listener; subclasses override only the callbacks they need, the rest do nothing.
 */
package app.device.util

import android.view.animation.Animation

/** 空实现的动画监听器，子类按需覆盖 */
open class EmptyAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
