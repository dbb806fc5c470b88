/*
 * Bridges Google ad listener callbacks to BiddingBannerAdLoader. Load results set the loader's
 * adLoaded flag, and loads, failures and clicks are also tracked through the loader. Every
 * callback ends in send, which builds an AdEventLog with the loader's default ad unit and hash.
 */
package unnamed

import android.content.Context
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.AdClickTracker
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Reports the bidding banner's callbacks to its loader as "dfp_open_bidding" events, sent only
 * while ads are enabled in the config.
 */
class BiddingAdListener(private val context: Context, private val loader: BiddingBannerAdLoader) : AdListener() {

    override fun onAdLoaded() {
        loader.adLoaded = true
        loader.trackEvent(context, null, "ad_loaded", PROVIDER, loader.defaultAdUnitId(), null)
        AdLogUtil.log(context, "onAdLoaded")
        send("ad_success")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        loader.adLoaded = false
        loader.trackEvent(context, null, "ad_failed", PROVIDER, loader.defaultAdUnitId(), null)
        AdLogUtil.log(context, "onAdFailedToLoad#" + error.code + "#" + error.message)
        send("ad_failed", error.code, error.message)
    }

    override fun onAdClicked() {
        // A click goes to AdClickTracker first, and then the loader records, tracks and reports
        // it. Only the final send depends on the ads-enabled flag.
        AdClickTracker.onClick(CalldoradoApplication.getInstance(context))
        loader.recordClick()
        loader.trackClick(context, null, PROVIDER, loader.defaultAdUnitId(), null)
        loader.reportNetwork(context, PROVIDER)
        send("ad_click")
    }

    override fun onAdImpression() = send("ad_impression")

    override fun onAdOpened() = send("ad_opened")

    override fun onAdClosed() = send("ad_closed")

    private fun send(event: String, errorCode: Int? = null, errorMessage: String? = null) {
        // The flag is read on every event, so turning ads off stops later events but leaves the
        // tracking calls above untouched.
        if (CalldoradoApplication.getInstance(context).config.adSettings.isAdsEnabled) {
            loader.sendAdEvent(
                AdEventLog(PROVIDER, event, errorCode, errorMessage, loader.defaultAdUnitId(), null, loader.hashCode())
            )
        }
    }

    private companion object {
        const val PROVIDER = "dfp_open_bidding"
    }
}
