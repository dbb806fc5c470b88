/*
 * Turns place names into Place values, turns coordinates into an address line, and reads the
 * device's newest last known location. findPlaces calls addressesNamed, which chooses the listener
 * API or the blocking call by SDK level, then keeps only results with coordinates. An IOException
 * or an error reported to the listener ends as an empty list or null rather than an exception.
 */
package info.myapp.allemailaccess.reminder.data

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.util.Log
import info.myapp.allemailaccess.reminder.domain.model.Place
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device's location and Android's Geocoder. A Geocoder without its backend service fails the
 * lookup (IOException, or an error to the listener); the lookup then finds nothing.
 */
class LocationDataSource(private val context: Context) {
    /**
     * A single Geocoder in the locale current at construction serves every lookup, so a later
     * locale change does not reach it.
     */
    private val geocoder = Geocoder(context, Locale.getDefault())

    /** The newest last known fix of the enabled providers; the caller holds the location permission. */
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getProviders(true) lists only enabled providers. The fix with the newest time wins, and
        // with no fixes at all the result is null.
        return locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    }

    /**
     * The label falls back from the first address line to the feature name to the query itself.
     * Example: for "Park", a result with coordinates, no lines and no feature name becomes
     * Place("Park", latitude, longitude).
     */
    suspend fun findPlaces(name: String, maxResults: Int): List<Place> =
        addressesNamed(name, maxResults)
            .filter { it.hasLatitude() && it.hasLongitude() }
            .map { Place(it.getAddressLine(0) ?: it.featureName ?: name, it.latitude, it.longitude) }

    // API 33 answers through a listener; the older blocking call runs on the IO dispatcher.
    private suspend fun addressesNamed(name: String, maxResults: Int): List<Address> =
        if (Build.VERSION.SDK_INT >= 33) {
            // Either callback resumes the coroutine with a list. suspendCoroutine does not react
            // to cancellation, so the caller waits until the geocoder answers.
            suspendCoroutine { cont ->
                geocoder.getFromLocationName(name, maxResults, object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: MutableList<Address>) = cont.resume(addresses)

                    override fun onError(errorMessage: String?) {
                        Log.e(TAG, "Place search failed: $errorMessage")
                        cont.resume(emptyList())
                    }
                })
            }
        } else {
            withContext(Dispatchers.IO) {
                try {
                    // orEmpty turns a null result from the older call into an empty list.
                    @Suppress("DEPRECATION")
                    geocoder.getFromLocationName(name, maxResults).orEmpty()
                } catch (e: IOException) {
                    Log.e(TAG, "Place search failed", e)
                    emptyList()
                }
            }
        }

    /**
     * The reverse lookup uses the blocking call on the IO dispatcher at every SDK level and asks
     * for one result. No result, a result without address lines, or an IOException all give null.
     */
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
