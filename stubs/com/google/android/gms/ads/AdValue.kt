// Stand-in for Google Mobile Ads AdValue: the paid value of an impression as the SDK reports it.
package com.google.android.gms.ads

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)
