package info.myapp.allemailaccess.reminder.domain.usecases

import info.myapp.allemailaccess.reminder.domain.GeofenceManager
import info.myapp.allemailaccess.reminder.domain.model.EmailReminder
import info.myapp.allemailaccess.reminder.domain.repository.RemindersRepository

class DeleteReminderUseCase(
    private val remindersRepository: RemindersRepository,
    private val geofenceManager: GeofenceManager,
) {
    suspend operator fun invoke(reminder: EmailReminder) {
        remindersRepository.delete(reminder)
        geofenceManager.removeGeofence(reminder)
    }
}
