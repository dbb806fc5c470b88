// Stand-in for UXCam's UXConfig: the app key and the two switches the app's builder calls (j, k) turn on.
package com.uxcam.datamodel

class UXConfig private constructor(val appKey: String, val j: Boolean, val k: Boolean) {
    class Builder(private val appKey: String) {
        private var j = false
        private var k = false

        fun j(enabled: Boolean) = apply { j = enabled }

        fun k(enabled: Boolean) = apply { k = enabled }

        fun i() = UXConfig(appKey, j, k)
    }
}
