package info.myapp.allemailaccess.calendar.data.useCases

import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.data.repos.IEventRepository

/**
 * Stores a new event through the repository and returns the row id it got.
 */
class NewEventUseCase(private val repo: IEventRepository) {
    suspend operator fun invoke(event: CalendarEvents): Long = repo.addEvent(event)
}
