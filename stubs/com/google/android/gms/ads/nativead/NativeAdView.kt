// Stand-in for Google Mobile Ads NativeAdView: a frame that keeps its registered asset views and the native ad set on it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var headlineView: View? = null
    var callToActionView: View? = null
    var storeView: View? = null
    var advertiserView: View? = null
    var starRatingView: View? = null
    private var ad: NativeAd? = null
    val nativeAd: NativeAd? get() = ad

    fun setNativeAd(ad: NativeAd) {
        this.ad = ad
    }
}
