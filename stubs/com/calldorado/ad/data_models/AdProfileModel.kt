// Stand-in for the Calldorado SDK: an ad placement's profile (ad unit, placement, fill, test ads).
package com.calldorado.ad.data_models

import android.content.Context

class AdProfileModel(
    var adUnitId: String = "",
    var placementId: String? = null,
    var isFillEnabled: Boolean = true,
    var testAds: Boolean = false,
) {
    fun useTestAds(context: Context): Boolean = testAds
}
