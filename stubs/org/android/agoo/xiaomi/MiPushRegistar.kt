// Stand-in for Umeng's Xiaomi push channel (org.android.agoo.xiaomi): that vendor's push service cannot run
// here, so registering does nothing.
package org.android.agoo.xiaomi

import android.content.Context

object MiPushRegistar {
    @JvmStatic
    fun register(context: Context, appId: String, appKey: String) {}
}
