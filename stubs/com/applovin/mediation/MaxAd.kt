// Stand-in for AppLovin MAX MaxAd: the facts of a served ad, as built (none are served here).
package com.applovin.mediation

class MaxAd(
    val adUnitId: String,
    val format: MaxAdFormat,
    val networkName: String,
    val revenue: Double = 0.0,
    val revenuePrecision: String? = null,
    val networkPlacement: String? = null,
    val creativeId: String? = null,
    val adReviewCreativeId: String? = null,
    val dspName: String? = null,
    val requestLatencyMillis: Long = 0,
    val size: String? = null,
    val waterfall: MaxAdWaterfallInfo? = null,
)
