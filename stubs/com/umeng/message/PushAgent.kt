// Stand-in for Umeng push (com.umeng.message): no push service can be reached here. Registering hands
// back this install's device token, made once on this device and kept in its own preferences; no
// message ever arrives.
package com.umeng.message

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.umeng.message.api.UPushRegisterCallback
import java.util.UUID

class PushAgent private constructor(private val context: Context) {

    fun register(callback: UPushRegisterCallback) {
        val prefs = context.getSharedPreferences("push_agent", Context.MODE_PRIVATE)
        val token = prefs.getString(KEY_TOKEN, null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString(KEY_TOKEN, it).apply() }
        // Registration answers later, never inside the call.
        Handler(Looper.getMainLooper()).post { callback.onSuccess(token) }
    }

    /** Counts an app start for the push statistics, which have nowhere to go here. */
    fun onAppStart() {}

    companion object {
        private const val KEY_TOKEN = "device_token"

        @JvmStatic
        fun getInstance(context: Context) = PushAgent(context.applicationContext)
    }
}
