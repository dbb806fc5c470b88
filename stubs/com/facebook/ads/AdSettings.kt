// Stand-in for Facebook Audience Network AdSettings: keeps the data processing options set.
package com.facebook.ads

object AdSettings {
    var processingOptions: Array<String>? = null
        private set

    @JvmStatic
    fun setDataProcessingOptions(options: Array<String>) {
        processingOptions = options
    }
}
