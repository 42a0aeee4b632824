package e.a.a.a.i.c.permissions

/**
 * Permissions waiting on a rationale (with those asked along with them), kept so that consumers can
 * request them later
 */
data class PermissionRequest(
        val permissionFragment: PermissionFragment,
        val permissions: List<String>,
        val requestCode: Int
) {

    /**
     * Reuses the original request code, so results reach the callbacks registered under it.
     */
    fun requestPermissions() {
        permissionFragment.requestPermissionsWithCode(permissions.toTypedArray(), requestCode)
    }
}
