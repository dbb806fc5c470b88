// Stand-in for UXCam: keeps the configuration it is started with; records nothing.
package com.uxcam

import com.uxcam.datamodel.UXConfig

object UXCam {
    var config: UXConfig? = null
        private set

    @JvmStatic
    fun startWithConfiguration(config: UXConfig) {
        this.config = config
    }
}
