// Stand-in for Google UMP ConsentForm: showing it changes nothing (no user here) and reports it dismissed.
package com.google.android.ump

import android.app.Activity

class ConsentForm internal constructor() {
    fun show(activity: Activity, onDismissed: (FormError?) -> Unit) {
        onDismissed(null)
    }
}
