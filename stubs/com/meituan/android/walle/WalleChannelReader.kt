// Stand-in for Walle (com.meituan.android.walle): the channel is written into a signed APK's signing
// block, and no such APK exists here, so there is no channel to read.
package com.meituan.android.walle

import android.content.Context

object WalleChannelReader {
    @JvmStatic
    fun getChannel(context: Context): String? = null
}
