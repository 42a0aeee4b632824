/*
 * LiveEvent carrying one URL string, passed on exactly as given.
 */
package app.event2

import com.jeremyliao.liveeventbus.core.LiveEvent

class UrlEvent(
    val url: String
) : LiveEvent {
}
