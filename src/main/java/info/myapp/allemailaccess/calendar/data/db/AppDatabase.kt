/*
 * Room database with one table each for calendar events, templates and email reminders, each
 * reached through its own DAO.
 */
package info.myapp.allemailaccess.calendar.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.reminder.data.ReminderDao
import info.myapp.allemailaccess.reminder.domain.model.EmailReminder
import info.myapp.allemailaccess.templates.data.Template
import info.myapp.allemailaccess.templates.data.TemplateDao

/**
 * exportSchema = false keeps Room from writing a schema file at build time.
 */
@Database(entities = [CalendarEvents::class, Template::class, EmailReminder::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun eventDao(): EventDAO
    abstract fun templateDao(): TemplateDao
    abstract fun reminderDao(): ReminderDao
}
