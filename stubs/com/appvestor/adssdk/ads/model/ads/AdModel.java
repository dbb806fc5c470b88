// Stand-in for the Appvestor ads SDK: an ad the ad manager hands out; its kinds are the subclasses in this package.
package com.appvestor.adssdk.ads.model.ads;

public abstract class AdModel {
}
