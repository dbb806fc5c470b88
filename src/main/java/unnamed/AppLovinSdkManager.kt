package unnamed

import android.content.Context
import com.applovin.sdk.AppLovinSdk

/**
 * Holds the one AppLovin SDK instance; initialize calls onDone once the SDK reports it is ready.
 */
object AppLovinSdkManager {
    var sdk: AppLovinSdk? = null
        private set

    fun initialize(context: Context, onDone: () -> Unit) {
        val instance = sdk ?: AppLovinSdk.getInstance(context.applicationContext).also { sdk = it }
        instance.initializeSdk(onDone)
    }
}
