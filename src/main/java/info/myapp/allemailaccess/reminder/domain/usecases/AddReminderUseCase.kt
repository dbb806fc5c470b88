package info.myapp.allemailaccess.reminder.domain.usecases

import info.myapp.allemailaccess.reminder.domain.GeofenceManager
import info.myapp.allemailaccess.reminder.domain.model.EmailReminder
import info.myapp.allemailaccess.reminder.domain.repository.RemindersRepository

/** Stores the reminder, then asks for its geofence under the stored id. */
class AddReminderUseCase(
    private val remindersRepository: RemindersRepository,
    private val geofenceManager: GeofenceManager,
) {
    suspend operator fun invoke(reminder: EmailReminder): EmailReminder =
        remindersRepository.add(reminder).also { geofenceManager.addGeofence(it) }
}
