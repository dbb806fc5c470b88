/*
 * Loads a Google Mobile Ads banner AdView for the configured ad profile. requestAd checks the
 * profile's fill switch, starts the load, and sends an ad_requested event while ads are enabled.
 * Load results come back through a BiddingAdListener that is given this loader. getAdView returns
 * the view right after loadBannerAd, before the load has finished.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.BaseAdLoader
import com.calldorado.ad.data_models.AdProfileModel
import com.google.android.gms.ads.AdView

class BiddingBannerAdLoader(context: Context, adProfile: AdProfileModel?) :
    BaseAdLoader(context, adProfile) {

    private var bannerView: AdView? = null
    // Set by BiddingAdListener from the load callbacks.
    var adLoaded = false


    override fun requestAd(context: Context) {
        Logger.info("BiddingBannerAdLoader","requestAd: Started")

        // With fill disabled, nothing is loaded or logged.
        if (!adProfile.isFillEnabled) {
            DebugLog.log("Force no fill")
            return
        }

        loadBannerAd()
        // The request event is sent after loadAd has been called, and it carries the profile's
        // hash code rather than this loader's.
        if (CalldoradoApplication.getInstance(context).config.adSettings.isAdsEnabled) {
            sendAdEvent(
                AdEventLog(
                    "dfp_open_bidding",
                    "ad_requested",
                    null,
                    null,
                    adUnit = adProfile.adUnitId,
                    waterfallInfo = null,
                    adHashcode = adProfile.hashCode()
                )
            )
        }
    }

    fun loadBannerAd() {
        Logger.info("BiddingBannerAdLoader", "load: Start loading")
        // Each call replaces bannerView with a newly built AdView.
        bannerView = AdView(context).apply {
            // When the profile asks for test ads, a fixed test unit ID replaces the profile's unit
            // ID.
            adUnitId = if (adProfile.useTestAds(context)) {
                "ca-app-pub-3940256099942544/6300978111"
            } else {
                adProfile.adUnitId
            }

            adListener = BiddingAdListener(context, this@BiddingBannerAdLoader)
            Logger.info("BiddingBannerAdLoader", "LOAD NOW")
            loadAd(AdLogUtil.createAdRequest(context, adProfile))
        }
    }

    /**
     * This releases the view but keeps the reference and the loaded flag, so isAdLoaded is unchanged.
     */
    override fun destroy() {
        bannerView?.destroy()
    }

    override fun getAdView(): ViewGroup? {
        return bannerView
    }

    override fun isAdLoaded(): Boolean {
        return adLoaded
    }
}
