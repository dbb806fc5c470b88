// Stand-in for Google UMP ConsentInformation: answers from the consent status and form availability it holds (set them to drive it).
package com.google.android.ump

import android.app.Activity

class ConsentInformation internal constructor() {
    var consentStatus = ConsentStatus.UNKNOWN
    var isConsentFormAvailable = false
    /** When set, the next consent info updates fail with this error. */
    var updateError: FormError? = null

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: () -> Unit,
        onFailure: (FormError) -> Unit
    ) {
        val error = updateError
        if (error != null) onFailure(error) else onSuccess()
    }

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }
}
