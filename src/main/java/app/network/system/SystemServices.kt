/*
 * Fetches the connectivity and telephony system services from a Context and casts each one; if the
 * context returns null for a service, the cast throws.
 */
package app.network.system

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

object SystemServices {

    fun getConnectivityManager(context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun getTelephonyManager(context: Context): TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
}
