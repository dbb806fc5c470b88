// Stand-in for Google Mobile Ads AdView: keeps its ad unit, listener and request; a load never fills and reports no fill.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var request: AdRequest? = null
        private set

    fun loadAd(request: AdRequest) {
        this.request = request
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(LoadAdError(3, "No fill.")) }
    }

    fun destroy() {
        adListener = null
    }
}
