/*
 * Holds one calendar entry as a serializable value: row id, title, description, link, and start
 * and end times; toString prints all six fields.
 */
package e.b.a.a.H.calendar

import java.io.Serializable

data class CalendarEvent(
    var id: Long = 0L,
    var title: String = "",
    var description: String = "",
    var url: String = "",
    var startTime: Long = 0L,
    var endTime: Long = 0L
) :
    Serializable {
    override fun toString(): String {
        return "CalenderEvent(id=$id, title=$title, description=$description, url=$url, startTime=$startTime, endTime=$endTime)"
    }
}
