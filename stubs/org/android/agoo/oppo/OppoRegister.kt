// Stand-in for Umeng's OPPO push channel (org.android.agoo.oppo): that vendor's push service cannot run
// here, so registering does nothing.
package org.android.agoo.oppo

import android.content.Context

object OppoRegister {
    @JvmStatic
    fun register(context: Context, appKey: String, appSecret: String) {}
}
