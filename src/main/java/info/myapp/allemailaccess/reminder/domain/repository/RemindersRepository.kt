package info.myapp.allemailaccess.reminder.domain.repository

import info.myapp.allemailaccess.reminder.domain.model.EmailReminder
import kotlinx.coroutines.flow.Flow

interface RemindersRepository {
    fun getAll(): Flow<List<EmailReminder>>

    suspend fun getById(id: Long): EmailReminder?

    /** Returns the stored reminder, with its new id. */
    suspend fun add(reminder: EmailReminder): EmailReminder

    suspend fun delete(reminder: EmailReminder)
}
