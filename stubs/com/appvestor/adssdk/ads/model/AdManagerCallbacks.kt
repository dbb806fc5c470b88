// Stand-in for the Appvestor ads SDK: what the ad manager reports to the app.
package com.appvestor.adssdk.ads.model

import com.appvestor.adssdk.ads.model.logs.adclicked.AdClickedLog
import com.appvestor.adssdk.ads.model.logs.adfailed.AdFailedLoadLog
import com.appvestor.adssdk.ads.model.logs.adshown.AdRevenuePaidLog

interface AdManagerCallbacks {
    fun onAdLoadStarted(provider: String, format: String)
    fun onAdFailedToLoad(adFailedLoadLog: AdFailedLoadLog)
    fun onAdClicked(adClickedLog: AdClickedLog)
    fun onAdRevenuePaid(adRevenuePaidLog: AdRevenuePaidLog)
}
