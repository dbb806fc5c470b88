// Stand-in for AppLovinSdkUtils: converts dp to pixels by the screen density.
package com.applovin.sdk

import android.content.Context
import kotlin.math.roundToInt

object AppLovinSdkUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
