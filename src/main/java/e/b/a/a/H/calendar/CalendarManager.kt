/*
 * Writes events into the device's system calendar through the CalendarContract provider and
 * removes them again. insertEvent first gets a calendar id from findOrCreateCalendarId, which
 * queries the existing calendars and falls back to createLocalCalendar. It then inserts the event
 * row, followed by a reminder row keyed by the new event id. deleteEvent removes the event row and
 * then its reminders by the same id. Failures are logged rather than thrown, and callers see them
 * as -1 or 0 return values.
 */
package e.b.a.a.H.calendar

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.provider.CalendarContract
import app.network.Logger
import e.a.a.a.i.c.permissions.isPermissionGranted
import java.util.TimeZone

object CalendarManager {

    const val TAG = "CalenderManager"
    /**
     * Used for both the calendar's NAME and ACCOUNT_NAME columns and in the sync-adapter URI, so
     * the values and the URI always name the same account.
     */
    const val ACCOUNT_NAME = "BlackLord"
    const val OWNER_ACCOUNT = "BlackLord"
    const val DISPLAY_NAME = "天天进宝"

    /**
     * 查询日历账户id，查询不到或查询出错时添加一个本地日历账户并返回其id，添加失败返回-1
     */
    private fun findOrCreateCalendarId(context: Context): Long {
        // Stays -1 when the query throws before a row is read, which sends control to the creation
        // fallback below.
        var calenderId = -1L
        var cursor: Cursor? = null
        try {
            // Reads every column of every calendar, sorted so that the highest access level comes
            // last.
            cursor = context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                null,
                null,
                null,
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " ASC "
            )
            // An empty or null result creates the local calendar and returns its id.
            if (cursor == null || cursor.count == 0) {
                return createLocalCalendar(context)
            }
            // Because of the ascending sort, the last row is the calendar with the highest access
            // level, so an owner-level calendar wins over read-only ones.
            cursor.moveToLast()
            calenderId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID))
            cursor.close()
        } catch (e: Exception) {
            Logger.error(TAG, "query account id failed ,${e.message}")
        } finally {
            cursor?.close()
        }

        // After a failed query the new calendar's id is returned, -1 if it could not be created.
        if (calenderId == -1L) {
            calenderId = createLocalCalendar(context)
        }
        return calenderId
    }

    /**
     * 添加一个日历账户
     */
    private fun createLocalCalendar(context: Context): Long {
        // Stays -1 when the write permission is missing or the provider returns no URI.
        var result = -1L
        val uri = CalendarContract.Calendars.CONTENT_URI
        val value = ContentValues()
        value.apply {
            put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL")
            put(CalendarContract.Calendars.NAME, ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, DISPLAY_NAME)
            put(
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_ROOT
            )
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
            put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, OWNER_ACCOUNT)
            put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1)
            put(CalendarContract.Calendars.MAX_REMINDERS, 8)
            put(CalendarContract.Calendars.ALLOWED_REMINDERS, "0,1,2,3,4")
            put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, "0,1,2")
            put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, "0,1,2")
        }

        // The provider accepts new calendars only from a sync adapter, so the URI marks the caller
        // as one and repeats the account name and LOCAL type put in the values above.
        val accountUri = uri.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            .appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.ACCOUNT_TYPE_LOCAL
            )
            .build()
        if (!lacksCalendarPermission(context)) { // 判断权限
            val insertUri = context.contentResolver.insert(accountUri, value)
            if (insertUri != null) {
                // The inserted row's URI ends in its numeric id, so a URI ending in /calendars/7
                // yields 7.
                result = ContentUris.parseId(insertUri)
            }
        }
        return result
    }


    fun lacksCalendarPermission(context: Context): Boolean { // 判断权限
        // Only WRITE_CALENDAR is checked, and true means it is not granted; createLocalCalendar
        // skips its insert in that case.
        return !context.isPermissionGranted(Manifest.permission.WRITE_CALENDAR)
    }

    fun insertEvent(context: Context, event: CalendarEvent): Long {
        // May be -1 when no calendar was found or created; it is written into CALENDAR_ID as is.
        val id = findOrCreateCalendarId(context)
        val value = ContentValues()
        value.apply {
            put(CalendarContract.Events.CALENDAR_ID, id)
            put(CalendarContract.Events.TITLE, event.title)
            put(CalendarContract.Events.DESCRIPTION, event.description)
            put(CalendarContract.Events.CUSTOM_APP_URI, event.url)
            put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.packageName)
            // Start and end are epoch milliseconds, as CalendarContract expects for DTSTART and
            // DTEND.
            put(CalendarContract.Events.DTSTART, event.startTime)
            put(CalendarContract.Events.DTEND, event.endTime)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT)
            put(CalendarContract.Events.ALL_DAY, false)
            put(CalendarContract.Events.STATUS, true)
            put(CalendarContract.Events.HAS_ALARM, true)
            put(CalendarContract.Events.HAS_ATTENDEE_DATA, true)

        }

        var eventId = -1L

        val uri = CalendarContract.Events.CONTENT_URI
        val contentResolver = context.contentResolver
        try {
            val result = contentResolver.insert(uri, value)
            // A null insert result or path segment throws here and is caught below, so -1 is
            // returned and no reminder is written.
            eventId = result!!.lastPathSegment!!.toLong()

            // 提醒
            val reminderUri = CalendarContract.Reminders.CONTENT_URI
            val values = ContentValues()
            values.put(CalendarContract.Reminders.EVENT_ID, eventId)
            // Adds one alert five minutes before the event start.
            values.put(CalendarContract.Reminders.MINUTES, 5)
            values.put(
                CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.METHOD_ALERT
            )
            contentResolver.insert(reminderUri, values)

        } catch (e: Exception) {
            Logger.error(TAG, "插入系统日历失败：\n${e.toString()}")
        }
        // If only the reminder insert fails, the event id is still returned, for an event that has
        // no reminder.
        return eventId
    }

    fun deleteEvent(context: Context, id: Long): Int {
        // Holds the number of deleted event rows, which stays 0 when nothing matched or the delete
        // threw.
        var result = 0
        val uri = CalendarContract.Events.CONTENT_URI
        val contentResolver = context.contentResolver
        try {
            // Matches the event by _ID through a bound argument; if this call throws, the reminder
            // delete below is skipped too.
            result = contentResolver.delete(
                uri, "(" + CalendarContract.Events._ID + " = ?)", arrayOf(id.toString())
            )
            // 删除提醒
            contentResolver.delete(
                CalendarContract.Reminders.CONTENT_URI,
                "(" + CalendarContract.Reminders.EVENT_ID + " = ?)", arrayOf(id.toString())
            )

        } catch (e: Exception) {
            Logger.error(TAG, "删除系统日历失败：\n${e.toString()}")
        }
        return result
    }
}
