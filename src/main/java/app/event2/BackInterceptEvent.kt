/*
 * LiveEvent carrying a page's UUID tag and two back-navigation flags.
 */
package app.event2

import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class BackInterceptEvent(
    val pageTag: UUID,
    val needIntercept: Boolean,
    val goBackNow: Boolean
) : LiveEvent {

}
