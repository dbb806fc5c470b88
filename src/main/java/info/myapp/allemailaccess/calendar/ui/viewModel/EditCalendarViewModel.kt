/*
 * Backs the event details screen. The picked date and times are kept here and checked on save,
 * every outcome goes to the screen as a CalendarEventDetailsCommand through one LiveData, and
 * inserts, updates and deletes run in viewModelScope. Times are turned into millis against
 * whatever date is held at that moment, so a date changed after the times reaches the range text
 * only once a time is set again, or the event once it is saved.
 */
package info.myapp.allemailaccess.calendar.ui.viewModel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import info.myapp.allemailaccess.calendar.command.CalendarEventDetailsCommand
import info.myapp.allemailaccess.calendar.command.OneShot
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.data.model.EventType
import info.myapp.allemailaccess.calendar.data.useCases.DeleteEventUseCase
import info.myapp.allemailaccess.calendar.data.useCases.EditEventUseCase
import info.myapp.allemailaccess.calendar.data.useCases.NewEventUseCase
import info.myapp.allemailaccess.calendar.formatTime
import info.myapp.allemailaccess.calendar.getFormattedDate
import info.myapp.allemailaccess.calendar.is24HourFormat
import info.myapp.allemailaccess.calendar.setMidnight
import info.myapp.allemailaccess.calendar.ui.CalendarEventDetailsActivity
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * Holds the date and the start and end times being edited; times are minutes from the day's
 * midnight, so an hour of 24 or more falls on the next day.
 */
class EditCalendarViewModel(
    private val context: Context,
    private val newEventUseCase: NewEventUseCase,
    private val editEventUseCase: EditEventUseCase,
    private val deleteEventUseCase: DeleteEventUseCase,
) : ViewModel() {

    /**
     * Each command is wrapped in OneShot so an observer that subscribes again does not act on it
     * twice.
     */
    private val command = MutableLiveData<OneShot<CalendarEventDetailsCommand>>()
    val mCalendarCommand: LiveData<OneShot<CalendarEventDetailsCommand>> = command

    /**
     * Null means not chosen yet; saveEvent reports which one is missing.
     */
    private var eventDate: Long? = null
    private var startMinutes: Int? = null
    private var endMinutes: Int? = null

    /**
     * Set by the first getEventFromNotification and never cleared.
     */
    var eventFromNotification = false
        private set

    /** The event opened from a notification, with the title and description as edited. */
    lateinit var editedEvent: CalendarEvents
        private set

    /**
     * setValue must run on the main thread; the coroutines below use viewModelScope, which runs on
     * the main dispatcher.
     */
    private fun send(value: CalendarEventDetailsCommand) {
        command.value = OneShot(value)
    }

    /**
     * The date picker selects midnight UTC of the picked day; any other value is a local time
     * whose day is taken.
     */
    fun setEventDate(date: Long?) {
        // Null clears the date without sending a command.
        if (date == null) {
            eventDate = null
            return
        }
        val day = Calendar.getInstance()
        // A whole multiple of DAY_MILLIS is taken as a UTC midnight: its UTC year, month and day
        // are copied into a local calendar, so the picked day does not move back a day in zones
        // west of UTC.
        if (date % DAY_MILLIS == 0L) {
            val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = date }
            // set keeps the current time of day, which setMidnight below clears.
            day.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
        } else {
            day.timeInMillis = date
        }
        setMidnight(day)
        eventDate = day.timeInMillis
        send(CalendarEventDetailsCommand.AssignEventDate(getFormattedDate(day.timeInMillis)))
    }

    fun setEventStartTime(hour: Int, minute: Int) {
        // Stored as minutes from midnight, e.g. 14:30 gives 870.
        startMinutes = hour * 60 + minute
        sendTimeRange()
    }

    fun setEventEndTime(hour: Int, minute: Int) {
        endMinutes = hour * 60 + minute
        // An end before the start is still stored, but only the error is sent, and saveEvent
        // rejects it until a time is set again.
        if (isEndBeforeStart()) send(CalendarEventDetailsCommand.ShowErrorTimePicker) else sendTimeRange()
    }

    private fun isEndBeforeStart(): Boolean {
        // With either time missing there is nothing to compare, so no error.
        val start = startMinutes ?: return false
        val end = endMinutes ?: return false
        return end < start
    }

    private fun sendTimeRange() {
        // No range text until a start exists; an end alone shows nothing.
        val start = startMinutes ?: return
        val is24Hour = is24HourFormat(context)
        // Gives for example 9:00 - 10:30, or just 9:00 while no end is set.
        val range = formatTime(timeOf(start), is24Hour) +
            (endMinutes?.let { " - " + formatTime(timeOf(it), is24Hour) } ?: "")
        send(CalendarEventDetailsCommand.AssignEventTimeRange(range))
    }

    /**
     * Midnight of the event date, or of today when no date is set, plus the minutes: 1500 minutes
     * lands at 01:00 the next day, and Calendar.add keeps wall-clock time across a daylight saving
     * change.
     */
    private fun timeOf(minutes: Int): Long = Calendar.getInstance().apply {
        timeInMillis = eventDate ?: timeInMillis
        setMidnight(this)
        add(Calendar.MINUTE, minutes)
    }.timeInMillis

    fun getEventFromNotification(event: CalendarEvents) {
        // Only the first event passed in is kept; later calls are ignored.
        if (eventFromNotification) return
        eventFromNotification = true
        editedEvent = event
        // Nothing has been edited yet, so false is sent.
        send(CalendarEventDetailsCommand.EditEventFromNotification(false))
    }

    fun compareTwoEvents(original: CalendarEvents?, edited: CalendarEvents) {
        editedEvent = edited
        // A change in title or description counts, and so does a null original.
        val changed = original?.eventTitle != edited.eventTitle ||
            original?.eventDescription != edited.eventDescription
        send(CalendarEventDetailsCommand.EditEventFromNotification(changed))
    }

    /** Something typed makes back ask before the details screen is left. */
    fun eventEdited(edited: Boolean) {
        // This writes a static field of the activity, shared by every instance of it.
        CalendarEventDetailsActivity.mPerformBack = edited
    }

    /** An eventId of -1 stores a new event; any other id updates that event. */
    fun saveEvent(eventId: Int = -1, eventTitle: String, eventDescription: String) {
        // Checks run in order: date, both times, then their order, so only the first problem is
        // reported.
        val date = eventDate ?: return send(CalendarEventDetailsCommand.ShowErrorDateMissing)
        val start = startMinutes
        val end = endMinutes
        if (start == null || end == null) return send(CalendarEventDetailsCommand.ShowErrorTimeMissing)
        if (end < start) return send(CalendarEventDetailsCommand.ShowErrorTimePicker)
        // -1 becomes 0 so Room assigns a fresh id on insert; the duration is end minus start, so
        // start 540 and end 630 give 5400000 ms, and equal times give 0.
        val event = CalendarEvents(
            eventId = if (eventId == -1) 0 else eventId,
            eventTitle = eventTitle,
            eventDescription = eventDescription,
            eventDate = date,
            eventStartTime = timeOf(start),
            eventDuration = timeOf(end) - timeOf(start),
            repeatTillDate = date,
            repeatType = "",
            eventType = EventType.Event.type,
        )
        viewModelScope.launch {
            // The inserted copy carries the row id from the insert, narrowed to Int.
            val saved = if (eventId == -1) {
                event.copy(eventId = newEventUseCase(event).toInt())
            } else {
                editEventUseCase(event)
                event
            }
            // Inserts and updates both answer with ShowSuccessfulInsertion and the stored event.
            send(CalendarEventDetailsCommand.ShowSuccessfulInsertion(saved))
        }
    }

    fun deleteEvent(event: CalendarEvents) {
        viewModelScope.launch {
            // Success is sent only after the delete returns.
            deleteEventUseCase(event)
            send(CalendarEventDetailsCommand.ShowSuccessfulDeletion)
        }
    }

    private companion object {
        /**
         * One day in milliseconds, 86400000, used to spot the date picker's UTC midnights.
         */
        const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
