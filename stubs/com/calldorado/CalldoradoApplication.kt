// Stand-in for the Calldorado SDK: its application-wide config; ads are enabled unless told otherwise.
package com.calldorado

import android.content.Context

class CalldoradoApplication private constructor() {
    val config = Config()

    class Config {
        val adSettings = AdSettings()
    }

    class AdSettings {
        var isAdsEnabled = true
    }

    companion object {
        private var instance: CalldoradoApplication? = null

        fun getInstance(context: Context): CalldoradoApplication =
            instance ?: CalldoradoApplication().also { instance = it }
    }
}
