/*
 * Hands a destination to whatever installed app handles a geo: URI, and shows a toast when none
 * does.
 */
package app.device.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ToastUtils

/**
 * 地图导航：把页面给出的终点交给系统中能处理 geo: 链接的地图应用
 */
object NavigationHelper {

    fun navigate(context: Context, toLat: Double, toLng: Double, toName: String) {
        // The name is encoded so that its characters cannot break the label in brackets at the end
        // of the query.
        val uri = Uri.parse("geo:$toLat,$toLng?q=$toLat,$toLng(${Uri.encode(toName)})")
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showShort("未找到可用的地图应用")
        }
    }
}
