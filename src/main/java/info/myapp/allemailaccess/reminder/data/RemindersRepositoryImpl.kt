/*
 * Passes each reminder call straight to ReminderDao.
 */
package info.myapp.allemailaccess.reminder.data

import info.myapp.allemailaccess.reminder.domain.model.EmailReminder
import info.myapp.allemailaccess.reminder.domain.repository.RemindersRepository

class RemindersRepositoryImpl(private val reminderDao: ReminderDao) : RemindersRepository {
    override fun getAll() = reminderDao.getAll()

    override suspend fun getById(id: Long) = reminderDao.getById(id)

    /**
     * Returns a copy carrying the id Room assigned, while the object passed in keeps its old id.
     * Example: if insert returns 12, the result has id 12.
     */
    override suspend fun add(reminder: EmailReminder) = reminder.copy(id = reminderDao.insert(reminder))

    override suspend fun delete(reminder: EmailReminder) = reminderDao.delete(reminder)
}
