package app.location

import android.Manifest
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import app.model.WeicheCity
import app.startup.AppInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The current city from the device's location, as the app finds it once the privacy agreement is signed. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LocationHelperTest.PlaceGeocoder::class])
class LocationHelperTest {

    /** A geocoder that knows the places the test names, by their coordinates. */
    @Implements(Geocoder::class)
    class PlaceGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOfNotNull(places[latitude to longitude]?.let { Address(Locale.CHINA).apply { locality = it } })

        companion object {
            val places = mapOf((31.23 to 121.47) to "上海市", (30.27 to 120.15) to "杭州市")
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun forget() = LocationHelper.setCurrentCity(null)

    private fun fix(provider: String, latitude: Double, longitude: Double) = Location(provider).apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    @Test
    fun bestLastKnownLocationBecomesTheSavedCurrentCity() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 30.27, 120.15))
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 31.23, 121.47))
        AppInitializer.setPrivateAgreementSigned(app)
        assertEquals("上海", LocationHelper.getCurrentCity()!!.city)
        // The same city with the fix's coordinates is one entry of a set.
        val located = WeicheCity(LocationHelper.getCurrentCity()!!).apply { latitude = 31.23; longitude = 121.47 }
        assertEquals(1, hashSetOf(LocationHelper.getCurrentCity()!!, located).size)
        // The next start reads the saved city back.
        LocationHelper.setCurrentCity(null)
        LocationHelper.loadSavedCity()
        assertEquals("上海", LocationHelper.getCurrentCity()!!.city)
    }
}
