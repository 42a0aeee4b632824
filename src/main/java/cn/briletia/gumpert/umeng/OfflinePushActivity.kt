/*
 * Handles a tapped offline notification. It parses the intent's body extra as a message, passes
 * that message's push_target_url to the push manager, then closes the activity.
 */
package cn.briletia.gumpert.umeng

import android.content.Intent
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage

import app.network.JsonUtils
import app.push.UmengManager

import com.blankj.utilcode.util.LogUtils

class OfflinePushActivity : UmengNotifyClickActivity() {
    override fun onMessage(msg: UMessage?) {
        super.onMessage(msg)
        LogUtils.d("------")
    }

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val body = intent.getStringExtra("body") ?: "无内容"
        try {
            val umessage: UMessage = JsonUtils.fromJson(body, UMessage::class.java)
            val targetUrl = umessage.extra["push_target_url"] ?: ""
            UmengManager.handleOfflineMessage(targetUrl)
        } catch (e: Exception) {
            e.printStackTrace()
            UmengManager.handleOfflineMessage("")
        }
        // Reached after either path, so the activity closes once it has been handled.
        finish()
    }
}
