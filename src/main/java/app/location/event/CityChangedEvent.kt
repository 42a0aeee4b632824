/*
 * Event posted after a picked city is parsed and made current.
 */
package app.location.event

import app.model.WeicheCity
import com.jeremyliao.liveeventbus.core.LiveEvent


data class CityChangedEvent(//城市
    val city: WeicheCity) : LiveEvent
