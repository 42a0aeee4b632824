package app.device.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.toast.ToastUtils

/**
 * Takes the user to the new version. The update config carries no download address, so the app's
 * page in the app market is opened.
 */
class UpdateManager private constructor() {

    companion object {
        val instance by lazy { UpdateManager() }
    }

    fun startDownload(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToast(context, "未找到应用市场，请稍后手动更新")
        }
    }
}
