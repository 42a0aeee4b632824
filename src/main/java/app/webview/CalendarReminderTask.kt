/*
 * Adds a calendar event when invoked and tells the page through callbackAddReminder: 0 if
 * CalendarManager.insertEvent returns -1, otherwise 1.
 */
package app.webview

import androidx.fragment.app.FragmentActivity
import e.b.a.a.H.calendar.CalendarEvent
import e.b.a.a.H.calendar.CalendarManager

class CalendarReminderTask(private val activity: FragmentActivity, private val calenderEvent: CalendarEvent, private val webViewManager: WebViewManager) : Function0<Unit> {
    override fun invoke() {
        if (CalendarManager.insertEvent(activity, calenderEvent) == -1L) {
            webViewManager.invokeJs("callbackAddReminder", 0)
        } else {
            webViewManager.invokeJs("callbackAddReminder", 1)
        }
    }
}
