// Stand-in for Google OSS licences: an activity listing the open-source libraries the build uses, titled by setActivityTitle.
package com.google.android.gms.oss.licenses

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

/**
 * Lists a fixed set of library names written into this stub, unlike Google's activity, which shows
 * the licences its Gradle plugin collected from the build.
 */
class OssLicensesMenuActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityTitle?.let { title = it }
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(this@OssLicensesMenuActivity, android.R.layout.simple_list_item_1, LIBRARIES)
        })
    }

    companion object {
        private val LIBRARIES = listOf(
            "AndroidX (Apache License 2.0)",
            "Material Components for Android (Apache License 2.0)",
            "Room (Apache License 2.0)",
            "WorkManager (Apache License 2.0)",
            "Kotlin and kotlinx.coroutines (Apache License 2.0)",
            "Koin (Apache License 2.0)",
            "Gson (Apache License 2.0)",
            "IAB TCF decoder (Apache License 2.0)",
            "Google Play services Location (Android SDK License)",
            "SimpleStorage (Apache License 2.0)",
        )
        private var activityTitle: String? = null

        @JvmStatic
        fun setActivityTitle(title: String) {
            activityTitle = title
        }
    }
}
