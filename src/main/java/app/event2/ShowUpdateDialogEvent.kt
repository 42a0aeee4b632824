/*
 * Payload-free LiveEvent; subscribers listen on this class through LiveEventBus.get.
 */
package app.event2

import com.jeremyliao.liveeventbus.core.LiveEvent

class ShowUpdateDialogEvent : LiveEvent {
}
