// Stand-in for the Appvestor ads SDK: a paid Google Ad Manager impression, with its AdValue and native ad.
package com.appvestor.adssdk.ads.model.logs.adshown

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.nativead.NativeAd

class GamAdLog(val adUnit: String?, val format: String?, val adValue: AdValue?, val ad: NativeAd?) : AdRevenuePaidLog()
