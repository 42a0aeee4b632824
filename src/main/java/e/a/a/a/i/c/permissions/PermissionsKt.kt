package e.a.a.a.i.c.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * Replacement for [FragmentActivity.requestPermissions] to provide callbacks for when the
 * permission request completes.
 *
 * @param permissions Permissions requested
 * @param callbacks Interface for consumers to listen to request results
 */
fun FragmentActivity.requestPermissions(
        permissions: Array<out String>,
        callbacks: PermissionCallbacksBuilder.() -> Unit) {
    val builder = PermissionCallbacksBuilder().apply(callbacks)
    val requestCode = PermissionRequestRegistry.register(builder)

    // Only permissions not yet granted are handled. If none remain, onAllGranted runs at once, in
    // this call.
    val notGrantedPermissions = permissions.filterNot(::isPermissionGranted)

    if (notGrantedPermissions.isEmpty()) {
        PermissionRequestRegistry.unregister(requestCode)?.onAllGranted()
    } else {
        val rationalePermissions = mutableListOf<String>()
        val requestablePermissions = mutableListOf<String>()

        // If any permission needs a rationale, nothing is requested now: onShowRationale gets all
        // of them, so one request under this code reports them together. Otherwise they go straight
        // to the system request.
        notGrantedPermissions.forEach { permission ->
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                rationalePermissions += permission
            } else {
                requestablePermissions += permission
            }
        }

        if (rationalePermissions.isNotEmpty()) {
            // The request carries this call's code, so a later requestPermissions on it reports to
            // these callbacks.
            builder.onShowRationale(
                    PermissionRequest(
                            permissionFragment = permissionFragment,
                            permissions = notGrantedPermissions,
                            requestCode = requestCode
                    )
            )
        } else if (requestablePermissions.isNotEmpty()) {
            permissionFragment.requestPermissionsWithCode(requestablePermissions.toTypedArray(), requestCode)
        }
    }
}
private const val TAG = "ktx"
/**
 * Reuses the fragment tagged TAG or adds a new one. commitNow() attaches it before it is asked.
 */
private val FragmentActivity.permissionFragment: PermissionFragment
    get() = (supportFragmentManager.findFragmentByTag(TAG) as PermissionFragment?)
            ?: PermissionFragment().also {
                supportFragmentManager.beginTransaction().add(it, TAG).commitNow()
            }

/**
 * Wrapper around `ContextCompat.checkSelfPermission`
 */
fun Activity.isPermissionGranted(permission: String): Boolean {
    // Below API 23 permissions are granted at install time, so they always count as granted here.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Wrapper around `ContextCompat.checkSelfPermission`
 */
fun Context.isPermissionGranted(permission: String): Boolean {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Uses the fixed code 255 with no callbacks. Results go to the activity's own
 * onRequestPermissionsResult.
 */
fun FragmentActivity.requestPermissions(vararg permissions: String) {
    ActivityCompat.requestPermissions(this, permissions, 255)
}
