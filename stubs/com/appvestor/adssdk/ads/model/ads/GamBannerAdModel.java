// Stand-in for the Appvestor ads SDK: a Google Ad Manager banner ad (the app does not draw this kind).
package com.appvestor.adssdk.ads.model.ads;

public class GamBannerAdModel extends AdModel {
}
