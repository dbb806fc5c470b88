/*
 * Returns the repository's Flow of all events, which CalendarViewModel shares with every month
 * page.
 */
package info.myapp.allemailaccess.calendar.data.useCases

import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.data.repos.IEventRepository
import kotlinx.coroutines.flow.Flow

class GetEventsUseCase(private val repository: IEventRepository) {
    operator fun invoke(): Flow<List<CalendarEvents>> = repository.getAllEvents()
}
