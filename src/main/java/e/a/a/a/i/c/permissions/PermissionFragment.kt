package e.a.a.a.i.c.permissions

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A headless fragment that requests permissions and dispatches the results
 * to the registered callbacks.
 */
class PermissionFragment : Fragment() {

    /**
     * Sorts results into granted, denied and permanently denied, then notifies the callbacks
     * registered under requestCode.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val deniedPermissions: MutableList<String> = ArrayList()
        val permanentlyDeniedPermissions: MutableList<String> = ArrayList()
        val grantedPermissions: MutableList<String> = ArrayList()

        // A denied permission that can still show a rationale may be asked for again
        permissions.forEachIndexed { index, permission ->
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                // After a denial, no rationale means the user chose not to be asked again.
                if (shouldShowRequestPermissionRationale(permission)) {
                    deniedPermissions.add(permission)
                } else {
                    permanentlyDeniedPermissions.add(permission)
                }
            } else {
                grantedPermissions.add(permission)
            }
        }

        // The entry is removed here, so a repeated result for the same code finds no callbacks. An
        // unknown code notifies nothing.
        val callbacks = PermissionRequestRegistry.unregister(requestCode)

        if (deniedPermissions.isNotEmpty()) {
            callbacks?.onPermissionsDenied(deniedPermissions)
        }

        if (permanentlyDeniedPermissions.isNotEmpty()) {
            callbacks?.onPermissionsPermanentlyDenied(permanentlyDeniedPermissions)
        }

        // Fires only when nothing was denied. A result with no permissions at all is a cancelled
        // request and notifies nothing.
        if (grantResults.isNotEmpty() && deniedPermissions.isEmpty() && permanentlyDeniedPermissions.isEmpty()) {
            callbacks?.onAllGranted()
        }
    }

    fun requestPermissionsWithCode(permissions: Array<String>, requestCode: Int) {
        requestPermissions(permissions, requestCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained across configuration changes, so results reach the same instance.
        retainInstance = true
    }

    private val viewCache = mutableMapOf<Int, View>()

    // Call this in onDestroyView
    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Looks each id up once and caches hits. Misses are not cached, and without a view this
        // returns null.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
