// Stand-in for Google Mobile Ads AdRequest: an ad request that carries nothing here.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
