/*
 * Writes the edited event back through the repository's update; the caller suspends until it
 * completes.
 */
package info.myapp.allemailaccess.calendar.data.useCases

import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.data.repos.IEventRepository

class EditEventUseCase(private val repository: IEventRepository) {
    suspend operator fun invoke(event: CalendarEvents) = repository.updateEvent(event)
}
