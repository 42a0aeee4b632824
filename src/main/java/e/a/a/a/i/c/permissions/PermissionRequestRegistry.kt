/*
 * Hands out request codes and holds each code's callbacks until the result arrives and unregister
 * takes them.
 */
package e.a.a.a.i.c.permissions

import java.util.concurrent.atomic.AtomicInteger

/**
 * Keeps track of permission requests and their callbacks after a permission request occurs.
 */
internal object PermissionRequestRegistry {
    /**
     * Codes run 100, 101, and so on, one per register.
     */
    private val requestCodeCounter = AtomicInteger(100)
    private val callbacksByRequestCode = mutableMapOf<Int, PermissionCallbacks?>()

    private fun generateNextRequestCode(): Int {
        return requestCodeCounter.getAndIncrement()
    }

    fun register(callbacks: PermissionCallbacks): Int {
        return generateNextRequestCode().let {
            callbacksByRequestCode[it] = callbacks
            it
        }
    }

    fun unregister(requestCode: Int): PermissionCallbacks? {
        // apply returns the value read before removal, so a second unregister of the same code
        // yields null.
        return callbacksByRequestCode[requestCode].apply { callbacksByRequestCode.remove(requestCode) }
    }
}
