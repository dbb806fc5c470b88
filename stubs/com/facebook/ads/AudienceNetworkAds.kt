// Stand-in for Facebook Audience Network: keeps whether it was initialised; loads nothing.
package com.facebook.ads

import android.content.Context

object AudienceNetworkAds {
    private var initialized = false

    @JvmStatic
    fun initialize(context: Context) {
        initialized = true
    }

    @JvmStatic
    fun isInitialized(context: Context): Boolean = initialized
}
