package info.myapp.allemailaccess.ads
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
@RunWith(RobolectricTestRunner::class)
class DbgTest {
    @After fun tearDown() { stopKoin() }
    @Test fun t() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("MyPreferences", 0).edit().putBoolean("x", true).commit()
        println("DBG ai=" + app.applicationInfo.dataDir + " dd=" + app.dataDir + " sp=" + app.getSharedPreferencesPath("MyPreferences"))
        println("DBG files=" + java.io.File(app.applicationInfo.dataDir, "shared_prefs").listFiles()?.toList())
    }
}
