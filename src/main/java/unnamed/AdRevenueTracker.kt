/*
 * Turns ad revenue reports from AppLovin MAX and Google Mobile Ads into analytics events.
 * logPaidAdLog picks the AppLovin or GAM path by the log's type. Both paths build one bundle
 * through buildRevenueBundle and then check its precision. An unreliable impression sends one
 * av_ad_impression_error stats event. A valid one sends five numbered broadcasts and then one
 * av_ad_impression stats event. Every stats event gets a copy with the version entry removed.
 * logApplovinImpression is a separate, simpler path that sends a single ad_impression broadcast.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.applovin.mediation.MaxAd
import com.appvestor.adssdk.ads.model.logs.adshown.AdRevenuePaidLog
import com.appvestor.adssdk.ads.model.logs.adshown.ApplovinAdLog
import com.appvestor.adssdk.ads.model.logs.adshown.GamAdLog
import com.calldorado.stats.StatsReceiver
import com.calldorado.util.IntentUtil
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.nativead.NativeAd

fun logApplovinImpression(context: Context, maxAd: MaxAd) {
    // Negative revenue is clamped to 0.0, so -1.0 becomes 0.0 while 0.25 passes unchanged.
    val revenue = maxAd.revenue.let {
        if(it < 0) return@let 0.0
        return@let it
    }

    // A case-insensitive match turns any network name containing admob, such as "Google AdMob",
    // into the single source value "admob"; other names pass through as given.
    val sourceNetwork = maxAd.networkName.let {
        if(it.contains("admob", true)) return@let "admob"
        return@let maxAd.networkName
    }

    // Log a Firebase ad impression event
    val params = bundleOf(
        "ad_platform" to "appLovin",
        "ad_source" to sourceNetwork,
        "ad_format" to maxAd.format.label,
        "ad_unit_name" to maxAd.adUnitId,
        "value" to revenue,
        "currency" to "USD",
    )

    // The bundle goes out as a Firebase broadcast under the ad_impression name, with null for the
    // fourth argument.
    IntentUtil.sendEvent(
        context,
        "ad_impression",
        IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase,
        null,
        params
    )
}


// Returns a copy of the bundle without the version entry
private fun Bundle.cleanup(): Bundle {
    // Bundle's copy constructor lets the key be removed without changing the bundle the caller
    // still holds and passes to logImpressionEvents.
    val bundle = Bundle(this)
    bundle.remove("appvestor_version")
    return bundle
}

/**
 * Writes value and currency each under two keys (value and av_revenue, currency and av_currency)
 * and adds fixed source and version entries. A null argument is stored as a null entry, not left
 * out.
 */
fun buildRevenueBundle(
    adPlatform: String?,
    adSource: String?,
    adFormat: String?,
    adUnit: String?,
    value: Double,
    precision: String?,
    currency: String?
): Bundle {
    return bundleOf(
        "ad_platform" to adPlatform,
        "ad_source" to adSource,
        "ad_format" to adFormat,
        "ad_unit_name" to adUnit,
        "value" to value,
        "av_revenue" to value,
        "precision" to precision,
        "currency" to currency,
        "av_currency" to currency,
        "appvestor_source" to "caller_sdk",
        "appvestor_version" to "8.1.6.3810"
    )
}

private fun logImpressionEvents(context: Context, eventBundle: Bundle) {
    // Repetition 0 is named av_ad_impression and repetitions 1 to 4 become av_ad_impression_2 to
    // av_ad_impression_5, all with the same bundle.
    repeat(5) { repetition ->
        IntentUtil.sendEvent(
            context,
            if (repetition == 0) "av_ad_impression"
            else "av_ad_impression_${repetition + 1}",
            IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase,
            null,
            eventBundle
        )
    }
}

fun logApplovinAdImpression(context: Context, maxAd: MaxAd) {
    val revenue = maxAd.revenue
    val precision = maxAd.revenuePrecision

    val source = if (maxAd.networkName.contains("admob", true)) {
        "admob"
    } else {
        maxAd.networkName
    }

    // Revenue is not clamped here, unlike in logApplovinImpression, so a negative value stays in
    // the bundle and is caught by the check below.
    val eventBundle = buildRevenueBundle(
        adPlatform = "appLovin",
        adSource = source,
        adFormat = maxAd.format.label,
        adUnit = maxAd.adUnitId,
        value = revenue,
        precision = maxAd.revenuePrecision,
        currency = "USD"
    )

    // A null, blank or literal "undefined" precision, or revenue below zero, sends only the error
    // event; the five broadcasts and the normal stats event are skipped.
    if (precision.isNullOrBlank() || precision == "undefined" || revenue < 0) {
        StatsReceiver.logEvent(
            context,
            "av_ad_impression_error",
            eventBundle.cleanup()
        )
        return
    }

    logImpressionEvents(context, eventBundle)
    StatsReceiver.logEvent(
        context,
        "av_ad_impression",
        eventBundle.cleanup()
    )
}

fun logPaidAdLog(
    context: Context, adRevenuePaidLog: AdRevenuePaidLog?
) {
    // A null log, or any type other than the two handled, falls to the empty else branch and is
    // ignored.
    when (adRevenuePaidLog) {
        is ApplovinAdLog -> {
            logApplovinAdImpression(context, adRevenuePaidLog.data)
        }

        is GamAdLog -> {
            logGamImpression(
                context,
                adRevenuePaidLog.adValue,
                adRevenuePaidLog.ad,
                adRevenuePaidLog.adUnit,
                adRevenuePaidLog.format
            )

        }

        else -> {

        }
    }
}

/**
 * 0 and any value outside 0..3, for example 7, both map to "UNKNOWN", which logGamImpression
 * treats as an error.
 */
fun precisionName(precisionType: Int): String {
    return when(precisionType) {
        0 -> "UNKNOWN"
        1 -> "ESTIMATED"
        2 -> "PUBLISHER_PROVIDED"
        3 -> "PRECISE"
        else -> "UNKNOWN"
    }
}


fun logGamImpression(
    context: Context,
    adValue: AdValue?,
    gamNativeAd: NativeAd?,
    filledAdUnitId: String?,
    type: String?
) {

    // Without an AdValue there is no revenue to report, so nothing is logged at all, not even the
    // error event.
    if(adValue == null) return

    // The source is the loaded adapter's source name, or empty when the native ad or any object
    // along that chain is null.
    val source = gamNativeAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName ?: ""
    val precision = precisionName(adValue.precisionType)

    // Revenue is converted from micros to currency units, so valueMicros 1250000 gives 1.25. A
    // null format or ad unit becomes an empty string.
    val eventBundle = buildRevenueBundle(
        adPlatform = "gam",
        adSource = source,
        adFormat = type ?: "",
        adUnit = filledAdUnitId ?: "",
        value = adValue.valueMicros.toDouble() / 1000000,
        precision = precision,
        currency = adValue.currencyCode
    )

    // An UNKNOWN precision sends only the error event, in the same way as the AppLovin path.
    if (precision == "UNKNOWN") {
        StatsReceiver.logEvent(
            context,
            "av_ad_impression_error",
            eventBundle.cleanup()
        )
        return
    }

    logImpressionEvents(context, eventBundle)
    StatsReceiver.logEvent(
        context,
        "av_ad_impression",
        eventBundle.cleanup()
    )
}
