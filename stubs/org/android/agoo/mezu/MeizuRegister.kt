// Stand-in for Umeng's Meizu push channel (org.android.agoo.mezu): that vendor's push service cannot run
// here, so registering does nothing.
package org.android.agoo.mezu

import android.content.Context

object MeizuRegister {
    @JvmStatic
    fun register(context: Context, appId: String, appKey: String) {}
}
