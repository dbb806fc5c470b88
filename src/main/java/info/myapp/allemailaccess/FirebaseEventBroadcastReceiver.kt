/*
 * Turns broadcasts with action custom_firebase_event into Firebase Analytics events. The eventName
 * extra becomes the event name, the eventParams bundle supplies the parameters, and the optional
 * imageName and fullText extras are added as image_name and full_text. Other actions, missing
 * names and deleteDataEvent are ignored.
 */
package info.myapp.allemailaccess

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseEventBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "FirebaseEventB"
        const val OPERATION_FIRST_AFTERCALL = "first_aftercall"
        const val OPERATION_AFTERCALL_AD_SHOWN = "aftercall_ad_shown"
    }

    private val eventNames = listOf(
        OPERATION_FIRST_AFTERCALL,
        OPERATION_AFTERCALL_AD_SHOWN
    )

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        if (action != null && action == "custom_firebase_event") {
            val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val eventName = intent.getStringExtra("eventName")
            val imageName = intent.getStringExtra("imageName")
            val fullText = intent.getStringExtra("fullText")

            // A null name cannot be logged, and deleteDataEvent is filtered out so it never
            // reaches analytics.
            if ("deleteDataEvent" == eventName || eventName == null) {
                return
            }

            Log.d(
                TAG,
                "logging firebase event.. eventName = $eventName, " +
                        "    imageName = $imageName,    fullText = $fullText"
            )

            val bundle =
                intent.getBundleExtra("eventParams") ?: Bundle()

            // Extras that are present overwrite any image_name or full_text already in the
            // sender's bundle; absent ones leave the bundle unchanged.
            imageName?.let { bundle.putString("image_name", it) }
            fullText?.let { bundle.putString("full_text", it) }

            mFirebaseAnalytics.logEvent(eventName, bundle)
        }
    }
}
