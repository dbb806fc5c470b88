/*
 * Writes ad messages to the debug log under one tag and builds a default AdRequest with no extra
 * options.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.calldorado.ad.data_models.AdProfileModel
import com.google.android.gms.ads.AdRequest

object AdLogUtil {
    fun log(context: Context, message: String) {
        Log.d("AdLogUtil", message)
    }

    fun createAdRequest(context: Context, adProfile: AdProfileModel?): AdRequest = AdRequest.Builder().build()
}
