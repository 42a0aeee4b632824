/*
 * Sends an Umeng event with a single property that uses the module as its key and the element as
 * its value.
 */
package app.analytics

import android.content.Context
import com.umeng.analytics.MobclickAgent

object EventTracker {
    /**
     * 友盟
     */
    fun track(context: Context, eventID: String, module: String, element: String) {
        val map: MutableMap<String, Any> = HashMap()
        map[module] = element
        MobclickAgent.onEventObject(context, eventID, map)
    }
}
