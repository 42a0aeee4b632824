package app.location

import app.base.BaseApplication
import app.common.network.city.CityParser
import app.common.network.storage.prefs.PermissionSettings
import app.location.event.CityChangedEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import f.p.a.a.h_2
import f.p.a.c.a_2

/**
 * Selection handler used by the picker opened from a Fragment.
 */
class FragmentCityCallback : h_2 {
    /**
     * Unparsable city data changes nothing. Otherwise the name is persisted, the current city is
     * set, then subscribers are notified.
     */
    override fun a(position: Int, city: a_2) {
        val cityJSON = city.b()
        CityParser.parse(cityJSON)?.let {
            PermissionSettings.putValue(BaseApplication.getContextDelegate(), LocationHelper.PREF_CURRENT_CITY, it.city)
            LocationHelper.setCurrentCity(it)
            LiveEventBus.get(CityChangedEvent::class.java).post(CityChangedEvent(it))
        }
    }

    override fun onCancel() {}

    override fun a() {}
}
