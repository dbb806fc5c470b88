// Stand-in for the Appvestor ads SDK: an AppLovin native ad, already rendered into its view.
package com.appvestor.adssdk.ads.model.ads;

import android.view.View;

public class ApplovinNativeAdModel extends AdModel {
    private final View view;

    public ApplovinNativeAdModel(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
