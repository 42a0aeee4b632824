/*
 * LiveEvent carrying a single Int position; no range is checked here.
 */
package app.event2

import com.jeremyliao.liveeventbus.core.LiveEvent

class PositionEvent(val position: Int) : LiveEvent {
}
