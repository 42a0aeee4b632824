// Stand-in for Umeng's vivo push channel (org.android.agoo.vivo): that vendor's push service cannot run
// here, so registering does nothing.
package org.android.agoo.vivo

import android.content.Context

object VivoRegister {
    @JvmStatic
    fun register(context: Context) {}
}
