/*
 * Shows the onboarding layout until the finish button is tapped. The tap records completion in the
 * default shared preferences and closes the activity.
 */
package info.myapp.allemailaccess.onboarding

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.utilities.Util

class OnBoardingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        findViewById<View>(R.id.finish_button)!!.setOnClickListener {
            // apply writes to disk in the background, but the in-memory value is set at once, so a
            // reader after finish already sees true.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(Util.ONBOARDING_COMPLETED, true).apply()
            finish()
        }
    }
}
