/*
 * Event type for LiveEventBus carrying a single total elapsed time value.
 */
package app.event

import com.jeremyliao.liveeventbus.core.LiveEvent

class ElapsedEvent(val totalTime:Long):LiveEvent
