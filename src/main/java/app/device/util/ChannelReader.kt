/*
 * Resolves the app's channel string once and caches it for the process. It tries the channel
 * embedded in the package via Walle, then the UMENG_CHANNEL metadata, and finally the literal
 * "test", so the result is never null or empty.
 */
package app.device.util

import app.base.BaseApplication
import app.network.DeviceInfo
import app.network.Logger
import app.network.StringUtils

import com.meituan.android.walle.WalleChannelReader

/**
 * 获取app的channel值，并缓存
 */
object ChannelReader {

    private var channel: String? = null
    const val TAG = "ChannelReader"

    /**
     * 获取app的渠道号
     */
    fun getChannel(): String {

        // The null check is repeated inside the lock so threads that all saw null read the channel
        // only once, with every fallback applied under that lock.
        if (channel == null) synchronized(ChannelReader::class.java) {
            channel ?: readChannel().let {
                channel = it
            }
            if (StringUtils.isEmpty(channel)) {
                channel = DeviceInfo.getMetaData(BaseApplication.CONTEXT, "UMENG_CHANNEL")
            }

            if (StringUtils.isEmpty(channel)) {
                channel = "test"
            }
        }
        return channel!!
    }

    private fun readChannel(): String? {
        val begin = System.currentTimeMillis()
        var channel: String? = WalleChannelReader.getChannel(BaseApplication.CONTEXT)
        val end = System.currentTimeMillis()
        Logger.log(TAG, "reading channel cost time:${end - begin}ms")
        return channel
    }
}
