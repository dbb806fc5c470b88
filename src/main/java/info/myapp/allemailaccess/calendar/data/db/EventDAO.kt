/*
 * Room access to the events table: writes suspend, while the list queries return Flows that emit
 * again whenever the table changes.
 */
package info.myapp.allemailaccess.calendar.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import kotlinx.coroutines.flow.Flow

@Dao
interface EventDAO {
    /**
     * Returns the row id Room assigns to the new row.
     */
    @Insert
    suspend fun insert(event: CalendarEvents): Long

    @Update
    suspend fun updateEvent(event: CalendarEvents)

    @Query("DELETE FROM events WHERE eventId = :eventId")
    suspend fun deleteById(eventId: Int)

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM events WHERE eventId = :eventId")
    suspend fun getEventById(eventId: Long): CalendarEvents?

    @Query("SELECT * FROM events ORDER BY eventStartTime")
    fun getEventsList(): Flow<List<CalendarEvents>>

    /**
     * An event starting exactly at fromDate is included.
     */
    @Query("SELECT * FROM events WHERE eventStartTime >= :fromDate ORDER BY eventStartTime")
    fun getUpComingEventsList(fromDate: Long): Flow<List<CalendarEvents>>
}
