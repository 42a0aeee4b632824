/*
 * Holds the device's last known position and two cities in process-wide state: the city the
 * position geocodes to and the current city the app works with. updateLocation and refreshLocation
 * read the best cached position from LocationManager, reverse-geocode it, and store the city found
 * as both current and geocoded. The current city is saved to preferences, so loadSavedCity can
 * restore it on a later start. The picker dialogs show the geocoded city as the located entry, and
 * their callbacks write the picked city back through setCurrentCity.
 */
package app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.fragment.app.Fragment
import app.base.BaseApplication
import app.model.WeicheCity
import app.network.Logger
import app.common.network.city.CityParser
import app.common.network.storage.prefs.SpUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.location.event.LocationEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.model.LocatedCity
import java.util.Locale

object LocationHelper {
    /**
     * Preference key holding the city name; loadSavedCity parses this name back into a WeicheCity.
     */
    const val PREF_CURRENT_CITY = "prefs_current_city"

    /**
     * Sets only the in-memory city; callers that want it to persist also write PREF_CURRENT_CITY.
     */
    fun setCurrentCity(model: WeicheCity?) {
        currentCity = model
    }

    fun getLastLocation() = lastLocation

    /**
     * Set only by findBestLocation; stays null without location permission or a cached fix.
     */
    private var lastLocation: Location? = null
    /**
     * Set only by geocoding, never by a picker choice, so it keeps the device's own city after the
     * user picks another.
     */
    private var geocodedCity: WeicheCity? = null

    private var currentCity: WeicheCity? = null


    /**
     * Same as refreshLocation but posts no LocationEvent.
     */
    fun updateLocation() {
        lastLocation = findBestLocation()
        geocodeLocation(lastLocation)
    }

    /**
     * With nothing saved, the default name 北京 is parsed; a null parse result clears the current
     * city.
     */
    fun loadSavedCity() {
        currentCity = CityParser.parse(SpUtils.getValue(BaseApplication.CONTEXT, PREF_CURRENT_CITY, "北京") as String)
    }

    fun refreshLocation() {
        lastLocation = findBestLocation()
        geocodeLocation(lastLocation)
        // The event is posted only when a position was found, even if geocoding failed.
        lastLocation?.let { LiveEventBus.get(LocationEvent::class.java).post(LocationEvent(it)) }
    }

    /**
     * Both checks must pass; a cached position that could not be geocoded gives no located entry.
     */
    fun showCityPicker(activity: FragmentActivity) {
        val picker = CityPicker.from(activity).enableAnimation(true).setOnPickListener(ActivityCityCallback())
        // Without a geocoded city (geocoding failed or found nothing) no located city is shown.
        if (lastLocation != null && geocodedCity != null) {
            picker.setLocatedCity(LocatedCity(geocodedCity?.city, geocodedCity?.province, geocodedCity?.id.toString()))
        }
        picker.show()
    }

    fun showCityPicker(fragment: Fragment) {
        val picker = CityPicker.from(fragment).enableAnimation(true).setOnPickListener(FragmentCityCallback())
        if (lastLocation != null && geocodedCity != null) {
            picker.setLocatedCity(LocatedCity(geocodedCity?.city, geocodedCity?.province, geocodedCity?.id.toString()))
        }
        picker.show()
    }

    /**
     * Returns a new WeicheCity built from the current one, or null when none is set.
     */
    fun getCurrentCity() = currentCity?.let { WeicheCity(it) }

    /**
     * Blocks on the Geocoder lookup and asks for at most one address. A failed lookup is logged
     * and leaves results null, so neither city nor the preference changes. A found address sets
     * both cities from its locality and saves the current one; a null parse result clears both
     * cities.
     */
    private fun geocodeLocation(location: Location?): List<Address>? {
        var results: List<Address>? = null
        try {
            if (location != null)
                results = Geocoder(BaseApplication.CONTEXT, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(e.toString())
        }
        try {
            if (results != null && !results.isEmpty()) {
                currentCity = CityParser.parse(if (results.isEmpty()) "北京" else results[0].locality)
                geocodedCity = CityParser.parse(if (results.isEmpty()) "北京" else results[0].locality)
                SpUtils.putValue(BaseApplication.CONTEXT, PREF_CURRENT_CITY, currentCity?.city)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(e.toString())
        }

        return results
    }

    /**
     * Needs fine or coarse location permission, either one; with neither it returns null without
     * touching LocationManager.
     */
    private fun findBestLocation(): Location? {
        if (ContextCompat.checkSelfPermission(BaseApplication.CONTEXT, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(BaseApplication.CONTEXT, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null
        }

        val locManager = BaseApplication.CONTEXT.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locManager.allProviders
        var bestLocation: Location? = null
        // Keeps the fix with the smallest accuracy radius; a fix with an equal radius does not
        // replace the earlier one. For example, gps at 20 m and network at 50 m yields the gps
        // fix.
        for (provider in providers) {
            val loc = locManager.getLastKnownLocation(provider) ?: continue
            if (bestLocation != null && loc.accuracy >= bestLocation.accuracy) {
                continue
            }
            bestLocation = loc
        }

        try {
            val passive = locManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
            val gps = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            val net = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

            // The fixed order passive, gps, network overrides the loop's choice; the loop result
            // is used only when all three are null. An exception here returns null, dropping that
            // result.
            bestLocation = when {
                passive != null -> passive
                gps != null -> gps
                net != null -> net
                else -> bestLocation
            }
        } catch (e:Exception) {
            e.printStackTrace()
            return null
        }

        return bestLocation
    }
}
