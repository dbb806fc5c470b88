package info.myapp.allemailaccess.helper

import android.content.Context
import unnamed.AppLovinSdkManager

object ThirdParties {
    /** Starts the AppLovin SDK, which the app's ad loaders wait on. */
    fun initialize(context: Context) {
        AppLovinSdkManager.initialize(context) { }
    }
}
