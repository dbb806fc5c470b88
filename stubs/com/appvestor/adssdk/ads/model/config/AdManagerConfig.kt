// Stand-in for the Appvestor ads SDK: the ad manager's config (Gson fills it from the remote JSON).
package com.appvestor.adssdk.ads.model.config

import com.appvestor.adssdk.ads.model.config.providers.nativeconfigs.ApplovinNativeConfig
import com.appvestor.adssdk.ads.model.config.providers.nativeconfigs.GamNativeConfig

class AdManagerConfig(
    val adCacheSize: Int,
    val retryCount: Int,
    val backFillDelay: BackFillDelayConfig?,
    val applovinNativeConfig: ApplovinNativeConfig?,
    val gamConfig: GamNativeConfig?,
    val bannerAdUnit: String?,
    val testMode: Boolean,
)
