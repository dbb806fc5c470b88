// Stand-in for AppLovin MAX MaxAdView: keeps its ad unit, format, listeners; a load never fills and reports no fill.
package com.applovin.mediation.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdk

class MaxAdView(val adUnitId: String, val adFormat: MaxAdFormat, val sdk: AppLovinSdk, context: Context) :
    FrameLayout(context) {
    private var listener: MaxAdViewAdListener? = null
    private var revenueListener: ((MaxAd) -> Unit)? = null

    fun setListener(listener: MaxAdViewAdListener) {
        this.listener = listener
    }

    fun setRevenueListener(listener: (MaxAd) -> Unit) {
        revenueListener = listener
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post { listener?.onAdLoadFailed(adUnitId, MaxError(204, "No fill")) }
    }
}
