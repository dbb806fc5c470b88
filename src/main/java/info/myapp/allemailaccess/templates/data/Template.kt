/*
 * Room row of the templates table; an id of 0 lets Room generate the key on insert.
 */
package info.myapp.allemailaccess.templates.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "templates")
data class Template(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val title: String,
    val content: String,
)
