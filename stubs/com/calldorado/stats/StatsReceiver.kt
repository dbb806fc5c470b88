// Stand-in for the Calldorado SDK: its stats; an event logged here is recorded by Calldorado.
package com.calldorado.stats

import android.content.Context
import android.os.Bundle
import com.calldorado.Calldorado

object StatsReceiver {
    fun logEvent(context: Context, eventName: String, params: Bundle?) {
        Calldorado.events.add(eventName to params)
    }
}
