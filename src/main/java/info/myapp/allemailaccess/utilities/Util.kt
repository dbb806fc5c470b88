/*
 * Gathers app-wide helpers: preference keys and event-name constants, the launch country, the
 * status bar colour and the notification permission flow. initialize caches the country once. If
 * initialize has not run, getLaunchParams reads the country afresh on each call without storing
 * it. The permission path goes check, then ask with request code 100, and after a denial a dialog
 * that leads to the app's settings page.
 */
package info.myapp.allemailaccess.utilities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import info.myapp.allemailaccess.R
import java.util.Locale

object Util {
    /**
     * ONBOARDING_COMPLETED is the key isOnBoardingCompleted reads from the default shared
     * preferences.
     */
    const val ROLES_PROMPTED = "roles_prompted"
    const val ONBOARDING_COMPLETED = "onboarding_completed"

    const val HOME_CLICKED = "home_clicked"
    const val CALENDAR_CLICKED = "calendar_clicked"
    const val CALENDAR_OPENED = "calendar_opened"
    const val TEMPLATES_CLICKED = "templates_clicked"
    const val ATTACHMENTS_CLICKED = "attachments_clicked"
    const val ATTACHMENTS_OPENED = "attachments_opened"
    const val ATTACHMENT_OPENED = "attachment_opened"
    const val EDIT_PROVIDERS_CLICKED = "edit_providers_clicked"
    const val CALLER_ID_SETTINGS_CLICKED = "caller_id_settings_clicked"
    const val RATE_CLICKED = "rate_clicked"
    const val EVENT_SAVED_STAT = "event_saved"

    private const val NOTIFICATION_REQUEST_CODE = 100

    /**
     * Null until initialize runs, then the upper-case country code.
     */
    private var launchCountry: String? = null

    /** Reads the launch country once, at app launch. */
    fun initialize(context: Context) {
        launchCountry = readCountry(context)
    }

    /** The launch country code in upper case ("DE"), the order key of the provider list. */
    fun getLaunchParams(context: Context): String = launchCountry ?: readCountry(context)

    // SIM country first, then the network's, then the locale's.
    private fun readCountry(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Blank SIM or network values fall through to the next source, so SIM "" and network "de"
        // give "DE".
        val country = telephony?.simCountryIso?.takeIf { it.isNotBlank() }
            ?: telephony?.networkCountryIso?.takeIf { it.isNotBlank() }
            ?: Locale.getDefault().country
        // Locale.ROOT keeps the case mapping independent of the device language.
        return country.uppercase(Locale.ROOT)
    }

    /**
     * False until true is written under ONBOARDING_COMPLETED, so a fresh install reads false.
     */
    fun isOnBoardingCompleted(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ONBOARDING_COMPLETED, false)

    fun setupWindow(activity: Activity) {
        // Sets only the status bar colour and leaves other window settings alone.
        activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorBlueDark)
    }

    /** The notification permission that event alarms and reminders need; granted by install below API 33. */
    fun hasPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    fun requestPermission(activity: Activity) {
        // Uses the fixed request code 100, so the activity's permission result arrives with that
        // code.
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIFICATION_REQUEST_CODE)
    }

    /** After "don't ask again" only the app's system settings can grant the permission. */
    fun showPermissionDeniedDialog(activity: Activity, requestCode: Int) {
        // Settings are started for a result with the caller's requestCode so the activity learns
        // when the user returns, while cancel just closes the dialog.
        AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setTitle(R.string.permission_denied_title)
            .setMessage(R.string.permission_denied_message)
            .setPositiveButton(R.string.permission_denied_open_settings) { _, _ ->
                activity.startActivityForResult(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)),
                    requestCode,
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
