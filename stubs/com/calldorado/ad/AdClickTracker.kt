// Stand-in for the Calldorado SDK: counts ad clicks.
package com.calldorado.ad

import com.calldorado.CalldoradoApplication

object AdClickTracker {
    var clicks = 0

    fun onClick(app: CalldoradoApplication) {
        clicks++
    }
}
