/*
 * Writes a message to Logcat at info level under the caller's tag.
 */
package unnamed

import android.util.Log

object Logger {
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }
}
