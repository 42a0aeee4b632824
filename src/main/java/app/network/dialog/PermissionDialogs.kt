package app.network.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object PermissionDialogs {

    /**
     * Explains why the permissions are needed before they are asked again: the positive button
     * runs onAllow, the negative one onDeny.
     */
    fun showRationaleDialog(
        activity: Activity,
        onAllow: (DialogInterface, Int) -> Unit,
        onDeny: () -> Unit,
        vararg permissions: String
    ) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle("权限申请")
            .setMessage("此功能需要以下权限才能使用：\n" + permissions.joinToString("\n") { it.substringAfterLast('.') })
            .setPositiveButton("去授权") { dialog, which -> onAllow(dialog, which) }
            .setNegativeButton("取消") { _, _ -> onDeny() }
            .show()
    }
}
