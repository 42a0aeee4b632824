/*
 * Configures the callbacks of a permission request made before adding a calendar reminder from the
 * web view. A full grant runs CalendarReminderTask and a denial goes to PermissionDeniedCallback.
 * A rationale shows a dialog before the request is retried. A permanent denial reports back
 * through a JavaScript callback.
 */
package app.webview

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import e.b.a.a.H.calendar.CalendarEvent
import app.network.dialog.PermissionDialogs
import e.a.a.a.i.c.permissions.PermissionCallbacksBuilder

class PermissionRequestConfigurer(
    private val activity: FragmentActivity,
    private val calendarEvent: CalendarEvent,
    private val webViewManager: WebViewManager,
) {
    fun configureRequest(builder: PermissionCallbacksBuilder) {
        builder.apply {
            setOnAllGranted(CalendarReminderTask(activity, calendarEvent, webViewManager))
            setOnPermissionsDenied(PermissionDeniedCallback(webViewManager))
            // The dialog's confirm action requests the same permissions again, and its dismiss
            // action does nothing.
            setOnShowRationale { request ->
                PermissionDialogs.showRationaleDialog(
                    activity,
                    { _, _ ->
                        request.requestPermissions()
                    },
                    {},
                    *request.permissions.toTypedArray()
                )
            }
            setOnPermissionsPermanentlyDenied {
                // Sends -2 through the same JavaScript callback name that the page receives for
                // this reminder request.
                webViewManager.invokeJs("callbackAddReminder", -2)
            }
        }
    }
}
