/*
 * LiveEvent pairing a page's UUID tag with a CalendarEvent payload for delivery.
 */
package app.event2

import e.b.a.a.H.calendar.CalendarEvent
import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class CalendarPageEvent(
    val pageTag: UUID,
    val calenderEvent: CalendarEvent
) : LiveEvent {
}
