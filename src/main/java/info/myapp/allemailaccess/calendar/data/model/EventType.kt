/*
 * Event kinds, each with the string stored in CalendarEvents.eventType.
 */
package info.myapp.allemailaccess.calendar.data.model

enum class EventType(val type: String) {
    Event("event")
}
