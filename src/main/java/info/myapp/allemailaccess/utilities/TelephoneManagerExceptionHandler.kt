package info.myapp.allemailaccess.utilities

import android.content.Context
import android.util.Log

/**
 * Android 10 (API 29) can crash the app from inside TelephonyManager. Such a crash is logged and
 * swallowed; any other one goes on to the handler that was installed before.
 */
class TelephoneManagerExceptionHandler(context: Context) : Thread.UncaughtExceptionHandler {
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        if (generateSequence(throwable) { it.cause }.any { e -> e.stackTrace.any { it.className.contains("TelephonyManager") } }) {
            Log.e("TelephoneManagerHandler", "TelephonyManager crash ignored", throwable)
        } else {
            previousHandler?.uncaughtException(thread, throwable)
        }
    }
}
