/*
 * A LiveEvent bus message whose only payload is a page's UUID tag.
 */
package app.event2

import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class InterstitialAdEvent(val pageTag: UUID) : LiveEvent {
}
