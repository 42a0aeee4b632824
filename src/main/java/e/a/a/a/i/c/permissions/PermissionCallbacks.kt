/*
 * Outcomes a permission request reports to its caller, including a rationale step before asking.
 */
package e.a.a.a.i.c.permissions

interface PermissionCallbacks {
    fun onAllGranted()
    fun onShowRationale(permissionRequest: PermissionRequest)
    fun onPermissionsPermanentlyDenied(permissions: List<String>)
    fun onPermissionsDenied(permissions: List<String>)
}
