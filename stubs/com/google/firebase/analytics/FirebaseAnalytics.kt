// Stand-in for Firebase Analytics: keeps the events logged (name, parameters) and the consent set.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

/**
 * Logged events and consent settings stay in in-memory lists to be read back, unlike Firebase
 * Analytics, which sends them to its backend.
 */
class FirebaseAnalytics private constructor() {
    val events = mutableListOf<Pair<String, Bundle?>>()
    val consent = mutableMapOf<ConsentType, ConsentStatus>()

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    fun setConsent(consentSettings: Map<ConsentType, ConsentStatus>) {
        consent.putAll(consentSettings)
    }

    enum class ConsentType { ANALYTICS_STORAGE, AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    enum class ConsentStatus { GRANTED, DENIED }

    object Event {
        const val AD_IMPRESSION = "ad_impression"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
