package info.myapp.allemailaccess.shell
import androidx.preference.PreferenceManager
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    @After fun t() { stopKoin() }
    @Test fun s() {
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("x", true).commit()
        println("DATADIR ${app.applicationInfo.dataDir} ${File(app.applicationInfo.dataDir, "shared_prefs").listFiles()?.toList()} ${app.dataDir} ${app.filesDir}")
        println("PREFSDIR ${File(app.dataDir, "shared_prefs").listFiles()?.toList()}")
    }
}
