// Stand-in for AppLovinPrivacySettings: keeps the privacy flags the app sets.
package com.applovin.sdk

import android.content.Context

/**
 * The setters keep their flags only in memory and ignore the context, unlike the AppLovin SDK,
 * where these settings reach the SDK and its mediated networks.
 */
object AppLovinPrivacySettings {
    var doNotSell = false
        private set
    var hasUserConsent = false
        private set
    var isAgeRestrictedUser = false
        private set

    @JvmStatic
    fun setDoNotSell(doNotSell: Boolean, context: Context) {
        this.doNotSell = doNotSell
    }

    @JvmStatic
    fun setHasUserConsent(hasUserConsent: Boolean, context: Context) {
        this.hasUserConsent = hasUserConsent
    }

    @JvmStatic
    fun setIsAgeRestrictedUser(isAgeRestrictedUser: Boolean, context: Context) {
        this.isAgeRestrictedUser = isAgeRestrictedUser
    }
}
