/*
 * Initializes the Audience Network ads SDK, skipping the call when the SDK already reports itself
 * initialized.
 */
package info.myapp.allemailaccess.utilities

import android.content.Context
import com.facebook.ads.AudienceNetworkAds

object AudienceNetworkInitializeHelper {
    fun initialize(context: Context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(context)
        }
    }
}
