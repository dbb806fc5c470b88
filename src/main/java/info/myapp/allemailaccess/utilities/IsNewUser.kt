package info.myapp.allemailaccess.utilities

import android.content.Context

/**
 * True when the app was installed fresh, not updated over an earlier install: the first install
 * time still equals the last update time.
 */
fun Context.isNewUser(): Boolean {
    val info = packageManager.getPackageInfo(packageName, 0)
    return info.firstInstallTime == info.lastUpdateTime
}
