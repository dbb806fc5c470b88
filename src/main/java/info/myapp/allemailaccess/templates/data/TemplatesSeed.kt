package info.myapp.allemailaccess.templates.data

import android.content.Context
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.emailprovider.EmailTemplateIcon

/**
 * Writes the templates that come with the app when the database is first created. Their fixed ids
 * pick their icons; ids are never reused (AUTOINCREMENT), so user templates keep the default icon.
 */
class TemplatesSeed(private val context: Context) : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {
        listOf(
            Triple(SICK_NOTICE_ID, R.string.template_sick_notice_title, R.string.template_sick_notice_content),
            Triple(OUT_OF_OFFICE_ID, R.string.template_out_of_office_title, R.string.template_out_of_office_content),
        ).forEach { (id, title, content) ->
            db.execSQL(
                "INSERT INTO templates (id, title, content) VALUES (?, ?, ?)",
                arrayOf(id, context.getString(title), context.getString(content)),
            )
        }
    }

    companion object {
        private const val SICK_NOTICE_ID = 1
        private const val OUT_OF_OFFICE_ID = 2

        fun iconOf(id: Int) = when (id) {
            SICK_NOTICE_ID -> EmailTemplateIcon.SICK_NOTICE
            OUT_OF_OFFICE_ID -> EmailTemplateIcon.OUT_OFF_OFFICE
            else -> EmailTemplateIcon.DEFAULT
        }
    }
}
