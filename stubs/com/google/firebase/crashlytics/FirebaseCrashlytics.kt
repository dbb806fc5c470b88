// Stand-in for Firebase Crashlytics: keeps whether collection is enabled; sends nothing.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    var collectionEnabled = false
        private set

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
