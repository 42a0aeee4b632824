/*
 * Marker event class with no data, usable with the LiveEventBus event bus.
 */
package app.event

import com.jeremyliao.liveeventbus.core.LiveEvent

class AppForegroundEvent : LiveEvent
