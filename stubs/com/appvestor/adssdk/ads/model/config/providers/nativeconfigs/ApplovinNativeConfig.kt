// Stand-in for the Appvestor ads SDK: the AppLovin native ad unit.
package com.appvestor.adssdk.ads.model.config.providers.nativeconfigs

class ApplovinNativeConfig(val adUnit: String?)
