package info.myapp.allemailaccess.reminder.data

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.util.Log
import info.myapp.allemailaccess.reminder.domain.model.Place
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device's location and Android's Geocoder. A Geocoder without its backend service throws
 * IOException; the lookup then finds nothing.
 */
class LocationDataSource(private val context: Context) {
    private val geocoder = Geocoder(context, Locale.getDefault())

    /** The newest last known fix of the enabled providers; the caller holds the location permission. */
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    }

    @Suppress("DEPRECATION")
    suspend fun findPlaces(name: String, maxResults: Int): List<Place> = withContext(Dispatchers.IO) {
        try {
            geocoder.getFromLocationName(name, maxResults).orEmpty()
                .filter { it.hasLatitude() && it.hasLongitude() }
                .map { Place(it.getAddressLine(0) ?: it.featureName ?: name, it.latitude, it.longitude) }
        } catch (e: IOException) {
            Log.e(TAG, "Place search failed", e)
            emptyList()
        }
    }

    @Suppress("DEPRECATION")
    suspend fun findAddress(latitude: Double, longitude: Double): String? = withContext(Dispatchers.IO) {
        try {
            geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.getAddressLine(0)
        } catch (e: IOException) {
            Log.e(TAG, "Address lookup failed", e)
            null
        }
    }

    private companion object {
        const val TAG = "LocationDataSource"
    }
}
