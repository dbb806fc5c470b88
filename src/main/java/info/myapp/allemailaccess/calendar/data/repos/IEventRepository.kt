/*
 * Storage contract for events: addEvent returns the new row id, and getAllEvents lists either
 * every event or those starting from a given time on.
 */
package info.myapp.allemailaccess.calendar.data.repos

import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import kotlinx.coroutines.flow.Flow

interface IEventRepository {
    suspend fun addEvent(event: CalendarEvents): Long
    fun getAllEvents(): Flow<List<CalendarEvents>>
    fun getAllEvents(fromDate: Long): Flow<List<CalendarEvents>>
    fun getEventById(eventId: Long): Flow<CalendarEvents?>
    suspend fun deleteEvent(event: CalendarEvents)
    suspend fun updateEvent(event: CalendarEvents)
}
