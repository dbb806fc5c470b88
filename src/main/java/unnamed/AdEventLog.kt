package unnamed

/**
 * One ad event a loader reports through sendAdEvent: the provider, what happened, the error for
 * failures, the ad unit, the waterfall as JSON text and the hash of the loader or profile.
 */
data class AdEventLog(
    val provider: String,
    val event: String,
    val errorCode: Int?,
    val errorMessage: String?,
    val adUnit: String?,
    val waterfallInfo: String?,
    val adHashcode: Int
)
