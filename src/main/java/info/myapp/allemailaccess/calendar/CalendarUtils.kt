/*
 * Date and time helpers for the calendar code: formatting in the default locale, and month indices
 * that turn months into consecutive integers, so months can be compared and stepped by plain
 * arithmetic.
 */
package info.myapp.allemailaccess.calendar

import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun getFormattedDate(millis: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(millis))

fun is24HourFormat(context: Context): Boolean = android.text.format.DateFormat.is24HourFormat(context)

/**
 * Clears the time of day in place, keeping the date and the calendar's time zone.
 */
fun setMidnight(calendar: Calendar) {
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
}

/**
 * For example 13:05 prints as 13:05 with is24Hour and as 1:05 PM without it.
 */
fun formatTime(millis: Long, is24Hour: Boolean): String =
    SimpleDateFormat(if (is24Hour) "HH:mm" else "h:mm a", Locale.getDefault()).format(Date(millis))

/** A month index counts months from year 0: year * 12 + month. */
fun monthIndexOf(calendar: Calendar): Int = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)

/** The local midnight of the first day of the month with this index. */
fun monthStart(monthIndex: Int): Calendar = Calendar.getInstance().apply {
    // clear() drops the current time, so only the date set below counts and the time is midnight;
    // index y * 12 + m splits back into year y and zero-based month m, e.g. 25 gives year 2, month
    // 1.
    clear()
    set(monthIndex / 12, monthIndex % 12, 1)
}

fun monthTitle(monthIndex: Int): String =
    SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(monthStart(monthIndex).time)
