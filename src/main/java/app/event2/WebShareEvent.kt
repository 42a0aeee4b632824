/*
 * LiveEvent carrying a page's UUID tag, the WebShareContent and a share-now flag.
 */
package app.event2

import app.account.model.WebShareContent
import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class WebShareEvent(
    val pageTag: UUID,
    val webShareContent: WebShareContent,
    val shareNow: Boolean
) : LiveEvent {

}
