// Stand-in for the Appvestor ads SDK: the Google Ad Manager native ad unit.
package com.appvestor.adssdk.ads.model.config.providers.nativeconfigs

class GamNativeConfig(val adUnit: String?)
