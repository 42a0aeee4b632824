// Stand-in for Umeng's Huawei push channel (org.android.agoo.huawei): that vendor's push service cannot run
// here, so registering does nothing.
package org.android.agoo.huawei

import android.content.Context

object HuaWeiRegister {
    @JvmStatic
    fun register(context: Context) {}
}
