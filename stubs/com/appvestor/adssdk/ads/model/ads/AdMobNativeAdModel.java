// Stand-in for the Appvestor ads SDK: an AdMob native ad (the app does not draw this kind).
package com.appvestor.adssdk.ads.model.ads;

public class AdMobNativeAdModel extends AdModel {
}
