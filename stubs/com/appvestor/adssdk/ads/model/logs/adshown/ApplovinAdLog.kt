// Stand-in for the Appvestor ads SDK: a paid AppLovin impression, with the MaxAd that reports the revenue.
package com.appvestor.adssdk.ads.model.logs.adshown

import com.applovin.mediation.MaxAd

class ApplovinAdLog(val data: MaxAd, val adUnit: String, val format: String?) : AdRevenuePaidLog()
