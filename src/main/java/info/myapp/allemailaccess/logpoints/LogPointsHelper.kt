package info.myapp.allemailaccess.logpoints

import android.content.SharedPreferences

class LogPointsHelper(private val preferences: SharedPreferences) {
    fun incrementLaunchCount() {
        preferences.edit().putInt(LAUNCH_COUNT, getLaunchCount() + 1).apply()
    }

    fun getLaunchCount(): Int = preferences.getInt(LAUNCH_COUNT, 0)

    /** "app_enter_Nth" is logged on every fifth launch: the 5th, 10th, 15th and so on. */
    fun shouldLogLaunchCount(): Boolean = getLaunchCount() % LOG_EVERY == 0

    companion object {
        private const val LAUNCH_COUNT = "launch_count"
        private const val LOG_EVERY = 5
    }
}
