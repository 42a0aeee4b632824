/*
 * Event posted by refreshLocation with the position it found.
 */
package app.location.event

import android.location.Location
import com.jeremyliao.liveeventbus.core.LiveEvent


class LocationEvent(
        val location: Location) : LiveEvent
