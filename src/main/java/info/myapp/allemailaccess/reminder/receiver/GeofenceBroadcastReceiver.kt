package info.myapp.allemailaccess.reminder.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.presentation.main.ui.MainActivity
import info.myapp.allemailaccess.reminder.domain.model.EmailReminder
import info.myapp.allemailaccess.reminder.domain.usecases.GetReminderUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Reached by Play services on a geofence transition; posts a notification for each reminder whose
 * geofence was entered. Tapping it opens MainActivity on that reminder.
 */
class GeofenceBroadcastReceiver : BroadcastReceiver(), KoinComponent {
    private val getReminderUseCase: GetReminderUseCase by inject()

    override fun onReceive(context: Context, intent: Intent) {
        val event = GeofencingEvent.fromIntent(intent) ?: return
        if (event.hasError()) {
            Log.e(TAG, "Geofence error: ${GeofenceStatusCodes.getStatusCodeString(event.errorCode)}")
            return
        }
        val ids = event.triggeringGeofences.orEmpty().mapNotNull { it.requestId.toLongOrNull() }
        val result = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                ids.forEach { id -> getReminderUseCase(id)?.let { notify(context, it) } }
            } finally {
                result.finish()
            }
        }
    }

    private fun notify(context: Context, reminder: EmailReminder) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.reminder_channel_name),
                    NotificationManager.IMPORTANCE_HIGH,
                )
            )
        }
        val intent = Intent(context, MainActivity::class.java)
            .putExtra("reminder", reminder)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val contentIntent = PendingIntent.getActivity(
            context,
            reminder.id.toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(reminder.text)
            .setContentText(context.getString(R.string.reminder_arrived_at, reminder.placeName))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        manager.notify(TAG, reminder.id.toInt(), notification)
    }

    private companion object {
        const val TAG = "GeofenceReceiver"
        const val CHANNEL_ID = "location_reminders"
    }
}
