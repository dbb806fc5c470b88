/*
 * Handles the alarm broadcast: the event id from the intent is looked up off the main thread, and
 * when a stored event comes back a high-importance notification shows its title and time range.
 * Tapping the notification opens the details screen with the event and a flag marking that it came
 * from a notification.
 */
package info.myapp.allemailaccess.calendar.alarmManager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.data.useCases.GetEventByIdUseCase
import info.myapp.allemailaccess.calendar.formatTime
import info.myapp.allemailaccess.calendar.is24HourFormat
import info.myapp.allemailaccess.calendar.ui.CalendarEventDetailsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Fired by CalendarEventsAlarmHelper at an event's start: reads the stored event and posts a
 * notification that opens it in CalendarEventDetailsActivity. A deleted event shows nothing.
 */
class CalendarEventsAlarmReceiver : BroadcastReceiver(), KoinComponent {
    /**
     * Resolved lazily from Koin on first use, which happens inside the coroutine.
     */
    private val getEventByIdUseCase: GetEventByIdUseCase by inject()

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives -1, which is looked up like any other id.
        val eventId = intent.getIntExtra(CalendarEventsAlarmHelper.EXTRA_EVENT_ID, -1)
        // goAsync lets the work outlive onReceive; finish() below hands the broadcast back to the
        // system.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            // Only the first value of the flow is taken, so the lookup ends instead of observing
            // further changes.
            getEventByIdUseCase(eventId.toLong()).firstOrNull()?.let { showNotification(context, it) }
            pendingResult.finish()
        }
    }

    private fun showNotification(context: Context, event: CalendarEvents) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android 8; creating one that already exists does not make a
        // second one, so this can run on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.calendar_notification_channel),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP removes
        // screens above an already open details screen in that task.
        val openEvent = Intent(context, CalendarEventDetailsActivity::class.java)
            .putExtra("event", event)
            .putExtra("notification", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code eventId keeps one PendingIntent per event, refreshed with the latest event
        // data.
        val contentIntent = PendingIntent.getActivity(
            context, event.eventId, openEvent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val is24Hour = is24HourFormat(context)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_menu_my_calendar)
            .setContentTitle(event.eventTitle)
            .setContentText(
                formatTime(event.eventStartTime, is24Hour) + " - " +
                    formatTime(event.eventStartTime + event.eventDuration, is24Hour)
            )
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        // Using the event id as notification id replaces an earlier notification of the same
        // event.
        notificationManager.notify(event.eventId, notification)
    }

    private companion object {
        const val CHANNEL_ID = "calendar_events"
    }
}
