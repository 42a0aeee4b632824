/*
 * A LiveEvent bus message holding a page's UUID tag and a page ID that defaults to empty.
 */
package app.event2

import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class RefreshWebPageEvent(val pageTag: UUID, val pageID: String = "") : LiveEvent {
}
