// Stand-in for Umeng push (com.umeng.message): the activity a vendor channel opens when a notification
// is clicked; it hands the intent that opened it to onMessage(Intent).
package com.umeng.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.umeng.message.entity.UMessage

open class UmengNotifyClickActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onMessage(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        onMessage(intent)
    }

    open fun onMessage(intent: Intent) {}

    open fun onMessage(msg: UMessage?) {}
}
