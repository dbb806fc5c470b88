// Stand-in for AppLovin MAX MaxAdWaterfallInfo: the waterfall that served an ad and its network responses.
package com.applovin.mediation

class MaxAdWaterfallInfo(
    val name: String?,
    val testName: String? = null,
    val latencyMillis: Long = 0,
    val networkResponses: List<MaxNetworkResponseInfo> = emptyList(),
)

class MaxNetworkResponseInfo(val mediatedNetwork: MaxMediatedNetworkInfo?, val latencyMillis: Long = 0)
