// Stand-in for Google UMP: one ConsentInformation for the app; a consent form loads only when it says one is available.
package com.google.android.ump

import android.content.Context

object UserMessagingPlatform {
    private val consentInformation = ConsentInformation()

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = consentInformation

    @JvmStatic
    fun loadConsentForm(context: Context, onLoaded: (ConsentForm) -> Unit, onFailure: (FormError) -> Unit) {
        if (consentInformation.isConsentFormAvailable) onLoaded(ConsentForm())
        else onFailure(FormError(1, "No available form can be built."))
    }
}
