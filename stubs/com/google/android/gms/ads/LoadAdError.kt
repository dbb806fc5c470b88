// Stand-in for Google Mobile Ads LoadAdError: the code and message of a failed load.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String)
