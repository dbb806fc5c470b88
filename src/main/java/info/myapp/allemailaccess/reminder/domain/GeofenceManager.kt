package info.myapp.allemailaccess.reminder.domain

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import info.myapp.allemailaccess.reminder.domain.model.EmailReminder
import info.myapp.allemailaccess.reminder.receiver.GeofenceBroadcastReceiver

/**
 * Geofences through Play services. Without Play services or the location permission the request
 * fails and is only logged; the reminder itself stays stored.
 */
class GeofenceManager(private val context: Context) {
    // Mutable: Play services adds the transition to the intent it sends.
    private val pendingIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, GeofenceBroadcastReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
    }

    @SuppressLint("MissingPermission")
    fun addGeofence(reminder: EmailReminder) {
        val geofence = Geofence.Builder()
            .setRequestId(reminder.id.toString())
            .setCircularRegion(reminder.latitude, reminder.longitude, reminder.radius)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
            .build()
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofence(geofence)
            .build()
        send("add") { addGeofences(request, pendingIntent) }
    }

    fun removeGeofence(reminder: EmailReminder) {
        send("remove") { removeGeofences(listOf(reminder.id.toString())) }
    }

    private fun send(action: String, call: GeofencingClient.() -> Task<Void>) {
        try {
            val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            if (status != ConnectionResult.SUCCESS) {
                Log.e(TAG, "Cannot $action geofence: Play services unavailable (status $status)")
                return
            }
            LocationServices.getGeofencingClient(context).call()
                .addOnFailureListener { Log.e(TAG, "Cannot $action geofence", it) }
        } catch (e: Exception) {
            Log.e(TAG, "Cannot $action geofence", e)
        }
    }

    private companion object {
        const val TAG = "GeofenceManager"
    }
}
