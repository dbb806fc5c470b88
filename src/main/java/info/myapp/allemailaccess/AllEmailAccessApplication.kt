/*
 * Sets up the process at start: Firebase, Crashlytics and the audience network helper run every
 * time. Dependency injection, WorkManager, the WebView suffix, third parties, Calldorado theming,
 * in-app updates, the static instance and the delete-data receiver run only when Calldorado.h
 * returns true. The ad manager is built lazily from a remote-config JSON with hard-coded defaults.
 * Its callback turns each paid-revenue log into a Firebase ad_impression event.
 */
package info.myapp.allemailaccess

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.webkit.WebView

import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import androidx.work.WorkManager

import com.appvestor.adssdk.ads.manager.AdManager
import com.appvestor.adssdk.ads.model.AdManagerCallbacks
import com.appvestor.adssdk.ads.model.config.AdManagerConfig
import com.appvestor.adssdk.ads.model.config.BackFillDelayConfig
import com.appvestor.adssdk.ads.model.config.providers.nativeconfigs.ApplovinNativeConfig
import com.appvestor.adssdk.ads.model.config.providers.nativeconfigs.GamNativeConfig
import com.appvestor.adssdk.ads.model.logs.adclicked.AdClickedLog
import com.appvestor.adssdk.ads.model.logs.adfailed.AdFailedLoadLog
import com.appvestor.adssdk.ads.model.logs.adshown.AdRevenuePaidLog
import com.appvestor.adssdk.ads.model.logs.adshown.ApplovinAdLog
import com.appvestor.adssdk.ads.model.logs.adshown.GamAdLog
import com.calldorado.Calldorado
import com.calldorado.inappupdate.InAppUpdateManager
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

import info.myapp.allemailaccess.di.KoinHelper
import info.myapp.allemailaccess.helper.ThirdParties
import info.myapp.allemailaccess.utilities.AudienceNetworkInitializeHelper
import info.myapp.allemailaccess.utilities.TelephoneManagerExceptionHandler

class AllEmailAccessApplication : MultiDexApplication() {

    /**
     * Holds the running application. getInstance returns null until onCreate passes the
     * Calldorado.h check, and stays null for the process if that check fails.
     */
    companion object {
        private var instance: AllEmailAccessApplication? = null
        fun getInstance(): AllEmailAccessApplication? {
            return instance
        }
    }
    /**
     * Null until getAdManager or initAdManager first runs.
     */
    private var adManager: AdManager? = null

    /**
     * Only paid revenue is acted on; load-start, failure and click logs are ignored.
     */
    private val adManagerCallback = object : AdManagerCallbacks {
        override fun onAdLoadStarted(provider: String, format: String) { }
        override fun onAdFailedToLoad(adFailedLoadLog: AdFailedLoadLog) { }
        override fun onAdClicked(adClickedLog: AdClickedLog) { }
        override fun onAdRevenuePaid(adRevenuePaidLog: AdRevenuePaidLog) {
            // Each revenue log is handed to Calldorado.i before the analytics event is built.
            Calldorado.i(applicationContext, adRevenuePaidLog)
            val isAppLovin = adRevenuePaidLog is ApplovinAdLog
            // Only AppLovin logs carry revenue here, and zero or negative amounts are dropped, so
            // GAM logs always get null.
            val revenue = if (isAppLovin) adRevenuePaidLog.data.revenue.takeIf { !(it <= 0.0) } else null
            val platform = if (isAppLovin) "appLovin" else "Google Ad Manager"
            // An AppLovin network name containing admob in any case, such as AdMob Bidding, is
            // reported as admob. Every GAM log is reported as GAM.
            val source = when (adRevenuePaidLog) {
                is ApplovinAdLog -> adRevenuePaidLog.data.networkName.let {
                    if (it.contains("admob", ignoreCase = true)) "admob" else it
                }
                is GamAdLog -> "GAM"
            }
            // Ad unit and format come from whichever subtype the log is, and a null format becomes
            // an empty string.
            val adUnit = if (isAppLovin) adRevenuePaidLog.adUnit else if (adRevenuePaidLog is GamAdLog) adRevenuePaidLog.adUnit else ""
            val format = if (isAppLovin) adRevenuePaidLog.format ?: "" else if (adRevenuePaidLog is GamAdLog) adRevenuePaidLog.format ?: "" else ""

            // Value and currency are added only when there is revenue. An AppLovin log paying
            // 0.0015 gives six keys with value 0.0015 in USD, while a GAM log or zero revenue
            // gives just the four descriptive keys.
            val bundle = if (revenue != null) {
                bundleOf(
                    "ad_platform" to platform,
                    "ad_source" to source,
                    "ad_format" to format,
                    "ad_unit_name" to adUnit,
                    "value" to revenue,
                    "currency" to "USD"
                )
            } else {
                bundleOf(
                    "ad_platform" to platform,
                    "ad_source" to source,
                    "ad_format" to format,
                    "ad_unit_name" to adUnit
                )
            }

            FirebaseAnalytics.getInstance(applicationContext).logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, bundle)
        }
    }

    private val deleteUserDataReceiver: BroadcastReceiver = DeleteUserDataReceiver()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installs the secondary dex files before onCreate, so classes outside the main dex can
        // load.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Initialize Firebase
        FirebaseApp.initializeApp(this)

        // Initialize Crashlytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        AudienceNetworkInitializeHelper.initialize(this)

        // Everything in this block is skipped when Calldorado.h returns false, which leaves
        // getInstance null and the delete-data receiver unregistered.
        if (Calldorado.h(this)) {
            KoinHelper.initKoin(this)
            initWorkManager()
            setWebViewDataSuffix()
            ThirdParties.initialize(this)
            initCalldorado()
            InAppUpdateManager.j.b(this)
            instance = this@AllEmailAccessApplication
            // Local broadcasts with this action are routed to DeleteUserDataReceiver; other
            // processes' global broadcasts cannot reach it.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                deleteUserDataReceiver,
                IntentFilter("CLEANER_CLASS_SET_IT_ACTION")
            )
            // The TelephoneManager exception handler replaces the default uncaught-exception
            // handler only on Android 10 (API 29).
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                Thread.setDefaultUncaughtExceptionHandler(
                    TelephoneManagerExceptionHandler(this)
                )
            }
        }
    }

    // Creates the ad manager on first use
    fun getAdManager(): AdManager? {
        if (adManager == null) {
            initAdManager()
        }
        return adManager
    }

    /**
     * Calling this directly rebuilds the manager with a freshly read config, replacing any
     * existing instance.
     */
    fun initAdManager() {
        adManager = AdManager(this, loadAdConfig(), adManagerCallback)
    }

    // Reads the ad config from remote config, falling back to the defaults when it is incomplete or unreadable
    private fun loadAdConfig(): AdManagerConfig {
        return try {
            val remoteJson = FirebaseRemoteConfig.getInstance().getValue("ads_sdk_config").asString()
            val parsed = Gson().fromJson(remoteJson, AdManagerConfig::class.java)
            // A config missing the AppLovin ad unit, the GAM ad unit or the backfill delay is
            // discarded whole rather than merged. JSON that parses to null fails on the first
            // field access and lands in the catch.
            if (parsed.applovinNativeConfig?.adUnit.isNullOrBlank() ||
                parsed.gamConfig?.adUnit.isNullOrBlank() ||
                parsed.backFillDelay == null
            ) createDefaultAdConfig() else parsed
        } catch (e: Exception) {
            createDefaultAdConfig()
        }
    }

    private fun createDefaultAdConfig() = AdManagerConfig(
        3,
        2,
        BackFillDelayConfig(1_000L, 3_000L),
        ApplovinNativeConfig("YOUR_APPLOVIN_AD_UNIT_ID"),
        GamNativeConfig(""),
        null,
        false
    )

    private fun initWorkManager() {
        try {
            // WorkManager.initialize throws IllegalStateException when WorkManager is already
            // initialized in this process; the catch lets startup continue.
            WorkManager.initialize(
                this,
                Configuration.Builder()
                    .setMinimumLoggingLevel(Log.INFO)
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setWebViewDataSuffix() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Gives each process its own WebView data directory, since from Android 9 WebView
                // will not share one directory across processes. The call must come before any
                // WebView is created in the process, or it throws.
                WebView.setDataDirectorySuffix(Application.getProcessName())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initCalldorado() {
        val colormap: HashMap<Calldorado.ColorElement, Int> = HashMap(
            mapOf(
                Pair(Calldorado.ColorElement.MainColor, Color.WHITE),
                Pair(Calldorado.ColorElement.ToolbarColor, Color.WHITE),
                Pair(Calldorado.ColorElement.FeatureBgColor, Color.WHITE),
                Pair(Calldorado.ColorElement.MainTextColor, Color.parseColor("#212121")),
                Pair(Calldorado.ColorElement.NavigationColor, Color.parseColor("#008156")),
                Pair(Calldorado.ColorElement.AccentColor, Color.parseColor("#008156")),
                Pair(Calldorado.ColorElement.DarkAccentColor, Color.parseColor("#00A870")),
                Pair(Calldorado.ColorElement.TabIconButtonTextColor, Color.WHITE),
                Pair(Calldorado.ColorElement.SelectedTabIconColor, Color.parseColor("#95FED5")),
                Pair(Calldorado.ColorElement.TabIconSelectedColor, Color.parseColor("#95FED5")),
                Pair(Calldorado.ColorElement.FeatureViewCloseColor, Color.parseColor("#008156")),
                Pair(Calldorado.ColorElement.NativeFieldToolbarColor, Color.WHITE),
                Pair(Calldorado.ColorElement.NativeFieldCloseColor, Color.parseColor("#008156"))
            )
        )
        // The theme colors are registered through Calldorado.o before Calldorado.t is called.
        Calldorado.o(this, colormap)
        Calldorado.t(this)
    }
}
