/*
 * Event that carries a page's UUID tag over the bus.
 */
package app.location.event

import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID


class PageTagEvent(val pageTag: UUID) : LiveEvent
