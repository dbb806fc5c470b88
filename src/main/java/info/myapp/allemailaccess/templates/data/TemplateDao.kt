/*
 * Room access to the templates table: a Flow that emits every row ordered by id again after each
 * change, plus suspending insert, update and delete.
 */
package info.myapp.allemailaccess.templates.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface TemplateDao {
    @Query("SELECT * FROM templates ORDER BY id")
    fun getTemplates(): Flow<List<Template>>

    @Insert
    suspend fun insert(template: Template)

    @Update
    suspend fun update(template: Template)

    @Delete
    suspend fun delete(template: Template)
}
