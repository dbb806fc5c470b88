/*
 * Returns the repository's Flow of events from the given time on; CalendarDayEventViewModel trims
 * it to one day.
 */
package info.myapp.allemailaccess.calendar.data.useCases

import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.data.repos.IEventRepository
import kotlinx.coroutines.flow.Flow

class GetEventsFromDateUseCase(private val repo: IEventRepository) {
    operator fun invoke(fromDate: Long): Flow<List<CalendarEvents>> = repo.getAllEvents(fromDate)
}
