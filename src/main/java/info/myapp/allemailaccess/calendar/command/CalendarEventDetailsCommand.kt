/*
 * One-off messages from EditCalendarViewModel to the event details screen: text for the chosen
 * date or time range, which input is missing or out of order, the saved event, a finished
 * deletion, and whether an event opened from a notification was changed.
 */
package info.myapp.allemailaccess.calendar.command

import info.myapp.allemailaccess.calendar.data.model.CalendarEvents

sealed class CalendarEventDetailsCommand {
    data class AssignEventDate(val date: String) : CalendarEventDetailsCommand()
    data class AssignEventTimeRange(val timeRange: String) : CalendarEventDetailsCommand()
    object ShowErrorTimePicker : CalendarEventDetailsCommand()
    object ShowErrorTimeMissing : CalendarEventDetailsCommand()
    object ShowErrorDateMissing : CalendarEventDetailsCommand()
    data class ShowSuccessfulInsertion(val event: CalendarEvents) : CalendarEventDetailsCommand()
    object ShowSuccessfulDeletion : CalendarEventDetailsCommand()
    data class EditEventFromNotification(val isChanged: Boolean) : CalendarEventDetailsCommand()
}
