/*
 * Room access to the reminders table: a Flow of all rows with the highest id first, lookup by id,
 * insert returning the new row id, and delete by entity.
 */
package info.myapp.allemailaccess.reminder.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import info.myapp.allemailaccess.reminder.domain.model.EmailReminder
import kotlinx.coroutines.flow.Flow

@Dao
interface ReminderDao {
    /**
     * Room emits a new list on the Flow after each change to the table.
     */
    @Query("SELECT * FROM reminders ORDER BY id DESC")
    fun getAll(): Flow<List<EmailReminder>>

    /**
     * Returns null when no row has the id.
     */
    @Query("SELECT * FROM reminders WHERE id = :id")
    suspend fun getById(id: Long): EmailReminder?

    @Insert
    suspend fun insert(reminder: EmailReminder): Long

    @Delete
    suspend fun delete(reminder: EmailReminder)
}
