/*
 * Reads the device's network state and converts data to and from gzip. netWorkType sorts the
 * active connection into a NetWorkType level. Other members find the first IPv4 address, check
 * whether the network is connected, on Wi-Fi or the only connected one, and read the SIM operator
 * and the wlan0 MAC. Nothing is cached, so each read queries the system again. netWorkType and
 * operatorCode use BaseApplication.CONTEXT, while the boolean checks take a context and return
 * false for null.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import app.base.BaseApplication
import app.network.system.SystemServices
import app.network.Logger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object NetUtil {
    private const val TAG: String = "NetUtil"

    //网络默认超时
    private const val DEFAULT_TIMEOUT_TIME: Int = 20 * 1000

    /**
     * Returns NONE when there is no ConnectivityManager or no available active network. Wi-Fi maps
     * directly, and a mobile subtype goes through the when below. A subtype the when does not list
     * falls through to a name check on subtypeName.
     */
    val netWorkType: NetWorkType
        get() {
            val connectivityManager: ConnectivityManager = SystemServices.getConnectivityManager(BaseApplication.CONTEXT)
                    ?: return NetWorkType.NONE
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isAvailable) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    return NetWorkType.WIFI
                } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    val networkType = networkInfo.subtypeName
                    when (networkInfo.subtype) {
                        TelephonyManager.NETWORK_TYPE_UNKNOWN -> return NetWorkType.UNKNOWN
                        TelephonyManager.NETWORK_TYPE_GPRS -> return NetWorkType.MOBILE_2_5G
                        TelephonyManager.NETWORK_TYPE_EDGE -> return NetWorkType.MOBILE_2_75G
                        TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> return NetWorkType.MOBILE_2G
                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> return NetWorkType.MOBILE_3G
                        TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA -> return NetWorkType.MOBILE_3_5G
                        TelephonyManager.NETWORK_TYPE_LTE -> return NetWorkType.MOBILE_4G
                    }
                    // The name is compared ignoring case, so a subtype name of "wcdma" gives
                    // MOBILE_3G and any other unlisted name gives UNKNOWN.
                    if (networkType.equals("TD-SCDMA", ignoreCase = true) ||
                            networkType.equals("WCDMA", ignoreCase = true) ||
                            networkType.equals("CDMA2000", ignoreCase = true)) {
                        return NetWorkType.MOBILE_3G
                    } else {
                        return NetWorkType.UNKNOWN
                    }
                } else {
                    // Active networks that are neither Wi-Fi nor mobile, such as Ethernet, end
                    // here.
                    return NetWorkType.UNKNOWN
                }
            } else {
                return NetWorkType.NONE
            }
        }

    /**
     * Each level carries a short text label in value, such as "3.5G" for MOBILE_3_5G.
     */
    enum class NetWorkType constructor(val value: String) {
        // 网络级别
        NONE("none"),
        WIFI("wifi"),
        MOBILE_2G("2G"),
        MOBILE_2_5G("2.5G"),
        MOBILE_2_75G("2.75G"),
        MOBILE_3G("3G"),
        MOBILE_3_5G("3.5G"),
        MOBILE_4G("4G"),
        UNKNOWN("unknown");
    }

    /**
     * Walks every interface and its addresses in enumeration order and returns the first
     * non-loopback IPv4 host address. A SocketException from getNetworkInterfaces reaches the
     * caller.
     */
    val localIPAddress: String
        @Throws(SocketException::class)
        get() {
            val enumeration = NetworkInterface.getNetworkInterfaces()
            while (enumeration.hasMoreElements()) {
                val networkInterface = enumeration.nextElement()
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val inetAddress = addresses.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        return inetAddress.hostAddress.toString()
                    }
                }
            }
            // With no match the result is the four-letter text "null", not a Kotlin null, so
            // callers must compare against that string.
            return "null"
        }

    /**
     * @param context may be null, then false is returned
     * @return true if the active network is connected
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) return false

        val connectivityManager: ConnectivityManager? = SystemServices.getConnectivityManager(context)
        var networkInfo: NetworkInfo? = null
        if (connectivityManager != null) {
            networkInfo = connectivityManager.activeNetworkInfo
        }

        // This tests isConnected, whereas netWorkType tests isAvailable, so the two can disagree
        // for the same network.
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Counts the entries in allNetworkInfo that are connected and is true only when the count is
     * exactly one. For example, Wi-Fi and mobile both connected gives 2, so the result is false,
     * and nothing connected gives false too.
     */
    fun onlyOneNetWork(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val connectivityManager: ConnectivityManager = SystemServices.getConnectivityManager(context) ?: return false
        val netInfoArr = connectivityManager.allNetworkInfo
        var i: Int = 0
        netInfoArr.forEach {
            if (it.isConnected) {
                ++i
            }
        }
        return i == 1
    }

    /**
     * @param context may be null, then false is returned
     * @return true if the active network is wifi
     */
    fun isNetworkWifi(context: Context?): Boolean {
        if (context == null) return false

        val connectivityManager: ConnectivityManager? = SystemServices.getConnectivityManager(context)
        var networkInfo: NetworkInfo? = null
        if (connectivityManager != null) {
            networkInfo = connectivityManager.activeNetworkInfo
        }

        // Only the network type is checked, not whether the network is connected.
        return networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * The SIM operator code from TelephonyManager, or an empty string when the manager or the
     * operator value is null.
     */
    val operatorCode: String
        get() {
            val tm = SystemServices.getTelephonyManager(BaseApplication.CONTEXT)
            return tm?.simOperator ?: ""
        }

    /**
     * 获取设备的Mac地址
     */
    val wifiMacAddress: String
        get() {
            // Returned when no interface is named wlan0 or when listing the interfaces throws.
            val fallbackMac = "02:00:00:00:00:00"
            try {
                val all = Collections.list(NetworkInterface.getNetworkInterfaces())
                all.forEach {
                    if (it.name.equals("wlan0", true)) {
                        // A wlan0 interface with no hardware address yields an empty string, not
                        // the fallback.
                        val macBytes = it.hardwareAddress ?: return ""
                        val sb = StringBuilder()
                        // Each byte becomes two uppercase hex digits and a colon, and the trailing
                        // colon is then removed, so six bytes give a 17-character string.
                        macBytes.forEach { b -> sb.append(String.format("%02X:", b)) }
                        if (sb.isNotEmpty()) {
                            sb.deleteCharAt(sb.length - 1)
                        }
                        return sb.toString()
                    }
                }
            } catch (E: Exception) {
                Logger.e(TAG, "Get Mac Address Error.${E.message}")
            }
            return fallbackMac
        }

    // 采用gzip的方式压缩
    fun gzipCompress(data: ByteArray?): ByteArray {
        var gzip: GZIPOutputStream? = null
        val bos = ByteArrayOutputStream()
        try {
            gzip = GZIPOutputStream(bos)
            gzip.write(data)
            // finish() writes the gzip trailer, so it must run before toByteArray or the output
            // would be cut short.
            gzip.finish()
            return bos.toByteArray()
        } finally {
            bos.close()
            gzip?.close()
        }
    }

    // 采用gzip方式解压缩
    fun gzipDecompress(data: ByteArray?): ByteArray {
        var gzip: GZIPInputStream? = null
        val bis = ByteArrayInputStream(data)
        try {
            gzip = GZIPInputStream(bis, 1024)
            val decompressStrBuffer = ByteArray(1024)
            val bos = ByteArrayOutputStream()
            var curBufSize = 0
            // Copies chunks of at most 1024 bytes until read returns -1. For example, 2500 output
            // bytes might arrive as 1024, 1024 and 452.
            while (curBufSize != -1) {
                curBufSize = gzip.read(decompressStrBuffer)
                if (curBufSize != -1) {
                    bos.write(decompressStrBuffer, 0, curBufSize)
                }
            }
            return bos.toByteArray()
        } finally {
            bis.close()
            gzip?.close()
        }
    }
}
