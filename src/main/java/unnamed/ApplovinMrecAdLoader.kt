/*
 * Loads an AppLovin MAX MREC ad view and reports its lifecycle. requestAd starts SDK
 * initialization from a background coroutine. loadMrec runs in the completion callback: it creates
 * the view, registers this class and a revenue listener, sizes the view 300x250 dp and starts the
 * load. The MAX listener callbacks update adLoaded, which isAdLoaded returns, and send tracking
 * events. Each callback's AdEventLog is sent only while ads are enabled in the app config.
 * getAdView returns the view as soon as loadMrec has created it, whether or not the load has
 * finished.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.AdClickTracker
import com.calldorado.ad.BaseAdLoader
import com.calldorado.ad.data_models.AdProfileModel
import com.calldorado.util.IntentUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Applovin MREC ad loader. Loads a fixed 300x250 MREC ad view.
 */
class ApplovinMrecAdLoader(context: Context, adProfile: AdProfileModel?) :
    BaseAdLoader(context, adProfile), MaxAdViewAdListener {

    /**
     * Null until loadMrec runs; each load replaces it with a new view.
     */
    private var mrecView: MaxAdView? = null
    /**
     * Only onAdLoaded sets this to true and only onAdLoadFailed sets it back to false.
     */
    private var adLoaded = false

    override fun requestAd(context: Context) {
        // Loading waits for initialize's completion callback, so loadMrec does not run before
        // initialize calls it back.
        CoroutineScope(Dispatchers.Default).launch {
            AppLovinSdkManager.initialize(context) {
                loadMrec(context)
            }
        }
    }

    private fun loadMrec(context: Context) {
        // With an empty ad unit ID no view is created, so getAdView stays null and adLoaded stays
        // false.
        if (adProfile.adUnitId.isEmpty()) {
            DebugLog.log("No ad unit ID for ApplovinBannerLoader")
            return
        }

        // Loading also stops when the shared SDK instance is absent or not yet initialized.
        if (AppLovinSdkManager.sdk == null) {
            DebugLog.log("loading with a null applovin instance")
            return
        }

        val sdk = AppLovinSdkManager.sdk ?: return
        if(!sdk.isInitialized) {
            DebugLog.log("loading with an uninitialized applovin instance")
            return
        }

        // mrecView is assigned here, before loading, so getAdView sees the view from this point on.
        val mrecAdView = MaxAdView(adProfile.adUnitId, MaxAdFormat.MREC, sdk, context).also { mrecView = it }
        mrecAdView.setListener(this)
        // Sends the same ad_impression broadcast as logApplovinImpression: negative revenue
        // becomes 0.0 and any network named like admob becomes "admob".
        mrecView?.setRevenueListener { ad: MaxAd ->
            val revenue = ad.revenue.let {
                if(it < 0) return@let 0.0
                return@let it
            }

            val sourceNetwork = ad.networkName.let {
                if(it.contains("admob", true)) return@let "admob"
                return@let ad.networkName
            }

            // Log a Firebase ad impression event
            val params = bundleOf(
                "ad_platform" to "appLovin",
                "ad_source" to sourceNetwork,
                "ad_format" to ad.format.label,
                "ad_unit_name" to ad.adUnitId,
                "value" to revenue,
                "currency" to "USD",
            )
            IntentUtil.sendEvent(
                context,
                "ad_impression",
                IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase,
                null,
                params
            )
        }

        // Set the Ad View size
        val width: Int = AppLovinSdkUtils.dpToPx(context, 300) // 300 is the width for the fixed MREC add view
        val height: Int = AppLovinSdkUtils.dpToPx(context, 250) // 250 is the height for the fixed MREC add view

        // Set the ad view size
        mrecView?.layoutParams = FrameLayout.LayoutParams(width, height)

        // Load the Ad
        mrecView?.loadAd() ?: DebugLog.log("Error occurred.")
    }

    override fun getAdView(): ViewGroup? {
        return mrecView
    }

    override fun isAdLoaded(): Boolean {
        return adLoaded
    }

    /**
     * Cancels the pending timeout, then marks the ad as loaded so isAdLoaded returns true.
     */
    override fun onAdLoaded(ad: MaxAd) {
        timeout?.cancel()
        adLoaded = true

        // Records the load against the profile's ad unit and placement, using an empty string when
        // the placement is missing.
        trackEvent(
            context,
            adProfile,
            "ad_loaded",
            "applovin_open_bidding",
            adProfile?.adUnitId,
            adProfile?.placementId ?: ""
        )

        AdLogUtil.log(context, "onAdLoaded")

        if (CalldoradoApplication.getInstance(context).config.adSettings.isAdsEnabled) {
            // Waterfall JSON is built only when the ad carries a waterfall; otherwise
            // waterfallInfoJson stays null.
            val waterfall = ad.waterfall
            val waterfallInfoJson = waterfall?.let { WaterfallInfoJson(it).toJson() }

            // Uses the ad's own unit ID and falls back to defaultAdUnitId() when that is null.
            sendAdEvent(
                AdEventLog(
                    "applovin_open_bidding",
                    "ad_success",
                    null,
                    null,
                    adUnit = ad.adUnitId ?: defaultAdUnitId(),
                    waterfallInfo = waterfallInfoJson.toString(),
                    adHashcode = hashCode()
                )
            )
        }
    }

    /**
     * A failure clears adLoaded, so a view from an earlier successful load is then reported as not
     * loaded.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
        adLoaded = false
        DebugLog.log(error.message)
        trackEvent(
            context,
            adProfile,
            "ad_failed",
            "applovin_open_bidding",
            adProfile?.adUnitId.orEmpty(),
            adProfile?.placementId
        )
        AdLogUtil.log(context, "onAdFailedToLoad#" + error.code + "#" + error.message)

        // The failure event carries the MAX error code and message, the unit ID from the callback
        // and no waterfall.
        if (CalldoradoApplication.getInstance(context).config.adSettings.isAdsEnabled) {
            sendAdEvent(
                AdEventLog(
                    "applovin_open_bidding",
                    "ad_failed",
                    error.code,
                    error.message,
                    adUnitId,
                    waterfallInfo = null,
                    adHashcode = hashCode()
                )
            )
        }

    }

    /**
     * One click is recorded in four places: the global click tracker, recordClick, trackClick and
     * reportNetwork. The ad_click log follows only while ads are enabled.
     */
    override fun onAdClicked(ad: MaxAd) {
        AdClickTracker.onClick(CalldoradoApplication.getInstance(context))
        recordClick()
        trackClick(
            context,
            adProfile,
            "applovin_open_bidding",
            adProfile?.adUnitId.orEmpty(),
            adProfile?.placementId
        )
        reportNetwork(context, "applovin_open_bidding")

        if (CalldoradoApplication.getInstance(context).config.adSettings.isAdsEnabled) {
            val waterfall = ad.waterfall
            val waterfallInfoJson = waterfall?.let { WaterfallInfoJson(it).toJson() }

            sendAdEvent(
                AdEventLog(
                    "applovin_open_bidding",
                    "ad_click",
                    null,
                    null,
                    adUnit = ad.adUnitId ?: defaultAdUnitId(),
                    waterfallInfo = waterfallInfoJson.toString(),
                    adHashcode = hashCode()
                )
            )
        }
    }

    /**
     * The displayed, display-failed, hidden, collapsed and expanded callbacks differ only in the
     * event name: ad_impression, ad_impression_failed, ad_hidden, ad_closed and ad_opened.
     */
    override fun onAdDisplayed(ad: MaxAd) {
        if (CalldoradoApplication.getInstance(context).config.adSettings.isAdsEnabled) {
            val waterfall = ad.waterfall
            val waterfallInfoJson = waterfall?.let { WaterfallInfoJson(it).toJson() }

            sendAdEvent(
                AdEventLog(
                    "applovin_open_bidding",
                    "ad_impression",
                    null,
                    null,
                    adUnit = ad.adUnitId ?: defaultAdUnitId(),
                    waterfallInfo = waterfallInfoJson.toString(),
                    adHashcode = hashCode()
                )
            )
        }
    }

    /**
     * The display failure event carries no error code or message, unlike the event from
     * onAdLoadFailed.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        if (CalldoradoApplication.getInstance(context).config.adSettings.isAdsEnabled) {
            val waterfall = ad.waterfall
            val waterfallInfoJson = waterfall?.let { WaterfallInfoJson(it).toJson() }

            sendAdEvent(
                AdEventLog(
                    "applovin_open_bidding",
                    "ad_impression_failed",
                    null,
                    null,
                    adUnit= ad.adUnitId ?: defaultAdUnitId(),
                    waterfallInfo = waterfallInfoJson.toString(),
                    adHashcode = hashCode()
                )
            )
        }
    }

    override fun onAdHidden(ad: MaxAd) {
        if (CalldoradoApplication.getInstance(context).config.adSettings.isAdsEnabled) {
            val waterfall = ad.waterfall
            val waterfallInfoJson = waterfall?.let { WaterfallInfoJson(it).toJson() }

            sendAdEvent(
                AdEventLog(
                    "applovin_open_bidding",
                    "ad_hidden",
                    null,
                    null,
                    adUnit = ad.adUnitId ?: defaultAdUnitId(),
                    waterfallInfo = waterfallInfoJson.toString(),
                    adHashcode = hashCode()
                )
            )
        }
    }

    /**
     * A collapse is reported as ad_closed.
     */
    override fun onAdCollapsed(ad: MaxAd) {
        if (CalldoradoApplication.getInstance(context).config.adSettings.isAdsEnabled) {
            val waterfall = ad.waterfall
            val waterfallInfoJson = waterfall?.let { WaterfallInfoJson(it).toJson() }

            sendAdEvent(
                AdEventLog(
                    "applovin_open_bidding",
                    "ad_closed",
                    null,
                    null,
                    adUnit = ad.adUnitId ?: defaultAdUnitId(),
                    waterfallInfo = waterfallInfoJson.toString(),
                    adHashcode = hashCode()
                )
            )
        }
    }

    /**
     * An expansion is logged locally as onAdOpened before the ad_opened event is sent.
     */
    override fun onAdExpanded(ad: MaxAd) {
        AdLogUtil.log(context, "onAdOpened")

        if (CalldoradoApplication.getInstance(context).config.adSettings.isAdsEnabled) {
            val waterfall = ad.waterfall
            val waterfallInfoJson = waterfall?.let { WaterfallInfoJson(it).toJson() }

            sendAdEvent(
                AdEventLog(
                    "applovin_open_bidding",
                    "ad_opened",
                    null,
                    null,
                    adUnit = ad.adUnitId ?: defaultAdUnitId(),
                    waterfallInfo = waterfallInfoJson.toString(),
                    adHashcode = hashCode()
                )
            )
        }
    }
}
