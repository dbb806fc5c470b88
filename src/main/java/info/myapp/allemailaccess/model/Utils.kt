/*
 * Two device checks: whether the active network reports connected, and whether the Google Play
 * services package is installed.
 */
package info.myapp.allemailaccess.model

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager

object Utils {
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network gives false through the == true comparison instead of throwing.
        @Suppress("DEPRECATION")
        return connectivity.activeNetworkInfo?.isConnected == true
    }

    /** Whether the Google Play services package is installed on the device. */
    fun isGooglePlayServicesAvailable(context: Context): Boolean =
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into false.
            context.packageManager.getPackageInfo("com.google.android.gms", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
