/*
 * Handles a city picked in the city picker: the name is parsed, saved to preferences, set as the
 * current city and posted as a CityChangedEvent.
 */
package app.location

import app.base.BaseApplication
import app.common.network.city.CityParser
import app.common.network.storage.prefs.SpUtils
import app.location.event.CityChangedEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City

class ActivityCityCallback : OnPickListener {
    override fun onPick(position: Int, city: City) {
        // When the name cannot be parsed nothing is saved or posted, so the stored and current
        // city stay as they were.
        CityParser.parse(city.name)?.let {
            SpUtils.putValue(BaseApplication.CONTEXT, LocationHelper.PREF_CURRENT_CITY, it.city)
            LocationHelper.setCurrentCity(it)
            LiveEventBus.get(CityChangedEvent::class.java).post(CityChangedEvent(it))
        }
    }

    override fun onCancel() {}

    override fun onLocate() {}
}
