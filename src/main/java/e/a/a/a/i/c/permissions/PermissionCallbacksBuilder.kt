/*
 * Collects per-outcome lambdas in the requestPermissions receiver block and serves as the
 * PermissionCallbacks the registry stores and the fragment calls. Each setter overwrites, so the
 * last one set wins.
 */
package e.a.a.a.i.c.permissions

class PermissionCallbacksBuilder : PermissionCallbacks {
    /**
     * Empty defaults let an outcome with no handler pass silently, without null checks.
     */
    private var onAllGranted: () -> Unit = {}
    private var onPermissionsDenied: (List<String>) -> Unit = {}
    private var onShowRationale: (PermissionRequest) -> Unit = {}
    private var onPermissionsPermanentlyDenied: (List<String>) -> Unit = {}

    fun setOnAllGranted(func: () -> Unit) {
        onAllGranted = func
    }

    fun setOnPermissionsDenied(func: (List<String>) -> Unit) {
        onPermissionsDenied = func
    }

    fun setOnPermissionsPermanentlyDenied(func: (List<String>) -> Unit) {
        onPermissionsPermanentlyDenied = func
    }

    fun setOnShowRationale(func: (PermissionRequest) -> Unit) {
        onShowRationale = func
    }

    /**
     * Can fire in the same result as onPermissionsPermanentlyDenied; onAllGranted comes only when
     * neither does.
     */
    override fun onPermissionsDenied(permissions: List<String>) {
        onPermissionsDenied.invoke(permissions)
    }

    override fun onAllGranted() {
        onAllGranted.invoke()
    }

    override fun onShowRationale(permissionRequest: PermissionRequest) {
        onShowRationale.invoke(permissionRequest)
    }

    override fun onPermissionsPermanentlyDenied(permissions: List<String>) {
        onPermissionsPermanentlyDenied.invoke(permissions)
    }
}
