package info.myapp.allemailaccess.helper

import android.content.Context
import info.myapp.allemailaccess.calendar.data.db.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.File

/**
 * Handed to Calldorado.q when the user asks to delete their data: deleteUserData clears this app's
 * own data, every shared preferences file and every table of the database.
 */
class DeleteUserDataCommunicator : KoinComponent {
    fun deleteUserData(context: Context) {
        File(context.applicationInfo.dataDir, "shared_prefs").listFiles()?.forEach {
            context.getSharedPreferences(it.name.removeSuffix(".xml"), Context.MODE_PRIVATE).edit().clear().commit()
        }
        val database = get<AppDatabase>()
        CoroutineScope(Dispatchers.IO).launch { database.clearAllTables() }
    }
}
