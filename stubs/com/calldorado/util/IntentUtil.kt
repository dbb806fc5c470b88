// Stand-in for the Calldorado SDK: sends a stat event; Calldorado records it and a firebase one is also broadcast to the app.
package com.calldorado.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calldorado.Calldorado

object IntentUtil {
    enum class EXTERNAL_BROADCAST_TYPE { firebase }

    fun sendEvent(context: Context, eventName: String, type: EXTERNAL_BROADCAST_TYPE, fullText: String?, params: Bundle?) {
        Calldorado.events.add(eventName to params)
        if (type == EXTERNAL_BROADCAST_TYPE.firebase) {
            context.sendBroadcast(
                Intent("custom_firebase_event").setPackage(context.packageName)
                    .putExtra("eventName", eventName).putExtra("fullText", fullText).putExtra("eventParams", params)
            )
        }
    }
}
