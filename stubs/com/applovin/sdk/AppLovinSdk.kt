// Stand-in for the AppLovin SDK instance: initialises at once (nothing to fetch) and reports it on the main thread.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class AppLovinSdk private constructor() {
    var isInitialized = false
        private set

    fun initializeSdk(onInitialized: () -> Unit) {
        isInitialized = true
        Handler(Looper.getMainLooper()).post(onInitialized)
    }

    companion object {
        private val instance = AppLovinSdk()

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk = instance
    }
}
