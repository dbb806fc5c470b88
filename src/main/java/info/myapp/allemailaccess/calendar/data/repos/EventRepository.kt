/*
 * Hands IEventRepository calls for calendar events straight to EventDAO: list queries come back as
 * the DAO's Flows, and a single lookup is wrapped in a one-shot flow.
 */
package info.myapp.allemailaccess.calendar.data.repos

import info.myapp.allemailaccess.calendar.data.db.EventDAO
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EventRepository(val eventDao: EventDAO) : IEventRepository {

    override suspend fun addEvent(event: CalendarEvents): Long {
        return eventDao.insert(event)
    }

    override fun getAllEvents(): Flow<List<CalendarEvents>> {
        return eventDao.getEventsList()
    }

    override fun getAllEvents(fromDate : Long): Flow<List<CalendarEvents>> {
        return eventDao.getUpComingEventsList(fromDate)
    }

    /**
     * Emits exactly one value for each collection, so later changes to the row are not pushed.
     */
    override fun getEventById(eventId: Long): Flow<CalendarEvents?> = flow {
        emit(eventDao.getEventById(eventId))
    }

    override suspend fun deleteEvent(event: CalendarEvents) {
        // Deletes by eventId alone.
        eventDao.deleteById(eventId = event.eventId)
    }

    override suspend fun updateEvent(event: CalendarEvents) {
        eventDao.updateEvent(event)
    }
}
