// Stand-in for a Google Mobile Ads native ad: holds the assets it is built with (none load here).
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import com.google.android.gms.ads.ResponseInfo

class NativeAd(
    val headline: String? = null,
    val callToAction: String? = null,
    val store: String? = null,
    val advertiser: String? = null,
    val starRating: Double? = null,
    val icon: Image? = null,
    val responseInfo: ResponseInfo? = null,
) {
    class Image(val drawable: Drawable?)
}
