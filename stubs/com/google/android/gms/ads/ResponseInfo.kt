// Stand-in for Google Mobile Ads ResponseInfo: names the ad source that filled the ad.
package com.google.android.gms.ads

class ResponseInfo(val loadedAdapterResponseInfo: AdapterResponseInfo?)

class AdapterResponseInfo(val adSourceName: String)
