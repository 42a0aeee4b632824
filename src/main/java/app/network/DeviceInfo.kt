/*
 * Reads device identifiers from system settings and the telephony service, and app details from
 * the package manager. Several methods are aliases that return the same value; for example,
 * getAppVersion and getAppVersionName both return the version name. Nothing is cached. Where the
 * package lookup or the telephony call fails, the result is an empty string, 0 or null.
 */
package app.network

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import app.network.system.SystemServices

/**
 * Identifiers of this device and this app, sent in request headers and URL placeholders.
 * Values the system withholds come back empty.
 */
object DeviceInfo {

    /**
     * Returns null when the package manager does not know this package; callers turn that into ""
     * or 0.
     */
    private fun packageInfo(context: Context): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getAppPackageName(context: Context): String = context.packageName

    /**
     * The headers send the package name as the app's name.
     */
    fun getAppName(context: Context): String = getAppPackageName(context)

    fun getVersionName(context: Context): String = packageInfo(context)?.versionName ?: ""

    fun getAppVersion(context: Context): String = getVersionName(context)

    fun getAppVersionName(context: Context): String = getVersionName(context)

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int {
        val info = packageInfo(context) ?: return 0
        // toInt keeps only the low 32 bits of the long version code, so a code above Int.MAX_VALUE
        // would not come back intact.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else info.versionCode
    }

    fun getAppVersionCode(context: Context): Int = getVersionCode(context)

    fun versionCode(context: Context): Int = getVersionCode(context)

    fun getMacAddress(context: Context): String = NetUtil.wifiMacAddress

    @SuppressLint("MissingPermission", "HardwareIds")
    @Suppress("DEPRECATION")
    fun getImei(context: Context): String = try {
        // Any exception, such as a SecurityException when the phone permission is missing, gives
        // an empty string.
        SystemServices.getTelephonyManager(context).deviceId ?: ""
    } catch (e: Exception) {
        ""
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImsi(context: Context): String = try {
        // Handled the same way as getImei: any exception gives an empty string.
        SystemServices.getTelephonyManager(context).subscriberId ?: ""
    } catch (e: Exception) {
        ""
    }

    /**
     * A manifest meta-data value of the application, or null when it is not there.
     */
    fun getMetaData(context: Context, key: String): String? = try {
        // A meta-data value of any type is turned into text with toString, so an integer 5 comes
        // back as "5".
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString()
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
