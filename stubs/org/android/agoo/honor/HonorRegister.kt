// Stand-in for Umeng's Honor push channel (org.android.agoo.honor): that vendor's push service cannot run
// here, so registering does nothing.
package org.android.agoo.honor

import android.content.Context

object HonorRegister {
    @JvmStatic
    fun register(context: Context) {}
}
