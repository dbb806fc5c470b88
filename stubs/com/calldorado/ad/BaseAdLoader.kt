// Stand-in for the Calldorado SDK: the base of its ad loaders; records the ad events, stats and clicks it is told.
package com.calldorado.ad

import android.content.Context
import android.view.ViewGroup
import com.calldorado.Calldorado
import com.calldorado.ad.data_models.AdProfileModel
import java.util.Timer

/**
 * Keeps what it is told: ad events and clicks stay in lists and a counter, and trackEvent and
 * trackClick log only the action name through Calldorado.l.
 */
abstract class BaseAdLoader(val context: Context, adProfile: AdProfileModel?) {
    protected val adProfile: AdProfileModel = adProfile ?: AdProfileModel()
    protected var timeout: Timer? = null
    val adEvents = mutableListOf<Any>()
    var clicks = 0
    var reportedNetwork: String? = null

    abstract fun requestAd(context: Context)

    abstract fun getAdView(): ViewGroup?

    abstract fun isAdLoaded(): Boolean

    open fun destroy() {}

    fun defaultAdUnitId(): String = adProfile.adUnitId

    fun sendAdEvent(event: Any) {
        adEvents.add(event)
    }

    fun trackEvent(context: Context, profile: AdProfileModel?, action: String, provider: String, adUnitId: String?, placementId: String?) {
        Calldorado.l(context, action)
    }

    fun trackClick(context: Context, profile: AdProfileModel?, provider: String, adUnitId: String?, placementId: String?) {
        Calldorado.l(context, "ad_click")
    }

    fun recordClick() {
        clicks++
    }

    fun reportNetwork(context: Context, network: String) {
        reportedNetwork = network
    }
}
