// Stand-in for AppLovin MAX MaxAdViewAdListener: the callbacks a MaxAdView reports to.
package com.applovin.mediation

interface MaxAdViewAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String?, error: MaxError)
    fun onAdClicked(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
    fun onAdHidden(ad: MaxAd)
    fun onAdExpanded(ad: MaxAd)
    fun onAdCollapsed(ad: MaxAd)
}
