package app.location

import app.base.BaseApplication
import app.common.network.city.CityParser
import app.common.network.storage.prefs.PermissionSettings
import app.location.event.CityChangedEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import f.p.a.a.h_2
import f.p.a.c.a_2

/**
 * Selection handler used by the picker opened from an Activity.
 */
class ActivityCityCallback : h_2 {
    /**
     * Unparsable city data is ignored. Otherwise the name is saved first, then memory is updated,
     * so event subscribers read the new city.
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
