/*
 * Schedules one alarm per calendar event that later wakes the notification receiver, choosing an
 * exact or an inexact alarm by what the system allows.
 */
package info.myapp.allemailaccess.calendar.alarmManager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents

object CalendarEventsAlarmHelper {
    /**
     * Key under which the receiver reads the event id.
     */
    const val EXTRA_EVENT_ID = "event_id"

    /**
     * Wakes CalendarEventsAlarmReceiver at the event's start; setting it again for the same event
     * replaces the earlier alarm. Starts already past get no alarm.
     */
    fun setAlarm(context: Context, event: CalendarEvents) {
        if (event.eventStartTime <= System.currentTimeMillis()) return
        val intent = Intent(context, CalendarEventsAlarmReceiver::class.java).putExtra(EXTRA_EVENT_ID, event.eventId)
        // The event id as request code gives each event its own PendingIntent, which
        // FLAG_UPDATE_CURRENT refreshes with the new extras.
        val pendingIntent = PendingIntent.getBroadcast(
            context, event.eventId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // From Android 12, exact alarms need the user's permission; without it the alarm is
        // inexact and may fire somewhat after the start.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, event.eventStartTime, pendingIntent)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, event.eventStartTime, pendingIntent)
        }
    }
}
