// Stand-in for the Appvestor ads SDK: an AdMob banner ad (the app does not draw this kind).
package com.appvestor.adssdk.ads.model.ads;

public class AdMobBannerAdModel extends AdModel {
}
