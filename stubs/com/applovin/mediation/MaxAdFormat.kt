// Stand-in for AppLovin MAX MaxAdFormat: an ad format by its label.
package com.applovin.mediation

class MaxAdFormat private constructor(val label: String) {
    override fun toString() = label

    companion object {
        @JvmField val MREC = MaxAdFormat("MREC")
        @JvmField val NATIVE = MaxAdFormat("NATIVE")
    }
}
