// Stand-in for the Appvestor ads SDK: a Google Ad Manager native ad.
package com.appvestor.adssdk.ads.model.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public class GamNativeAdModel extends AdModel {
    private final NativeAd ad;

    public GamNativeAdModel(NativeAd ad) {
        this.ad = ad;
    }

    public NativeAd getAd() {
        return ad;
    }
}
