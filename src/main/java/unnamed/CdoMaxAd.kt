/*
 * Copies selected fields of a MaxAd when the object is built and serializes them to a JSONObject
 * with hyphenated keys. Any field that is null is left out of the JSON, so a null maxAd gives an
 * empty object. Equality and hash code depend only on the wrapped MaxAd, not on the copied values.
 */
package unnamed

import com.applovin.mediation.MaxAd
import org.json.JSONObject

class CdoMaxAd(private val maxAd: MaxAd?) {
    private val format=maxAd?.format?.toString()
    private val size=maxAd?.size?.toString()
    private val adUnitId=maxAd?.adUnitId
    private val networkName=maxAd?.networkName
    private val networkPlacement=maxAd?.networkPlacement
    private val requestLatencyMillis=maxAd?.requestLatencyMillis
    private val creativeId=maxAd?.creativeId
    private val adReviewCreativeId=maxAd?.adReviewCreativeId
    private val revenue=maxAd?.revenue
    private val revenuePrecision=maxAd?.revenuePrecision
    private val dspName=maxAd?.dspName

    fun toJson(): JSONObject {

        return JSONObject(
            mutableMapOf<String, Any>().apply {
                format?.let { put("format", it) }
                // The qualifier is needed because a bare size inside the apply block would resolve
                // to the map's own size property.
                this@CdoMaxAd.size?.let { put("size", it) }
                adUnitId?.let { put("ad-unit", it) }
                networkName?.let { put("network", it) }
                networkPlacement?.let { put("network-placement", it) }
                // Latency and revenue keep their numeric types in the JSON instead of becoming
                // strings.
                requestLatencyMillis?.let { put("req-latency-millis", it) }
                creativeId?.let { put("creative-id", it) }
                adReviewCreativeId?.let { put("ad-review-creative-id", it) }
                revenue?.let { put("revenue", it) }
                revenuePrecision?.let { put("revenue-precision", it) }
                dspName?.let { put("dsp-name", it) }
            }
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CdoMaxAd) return false

        // Two wrappers around null are equal, and both hash to 0.
        if (maxAd != other.maxAd) return false

        return true
    }

    override fun hashCode(): Int {
        return maxAd?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CdoMaxAd(maxAd=$maxAd)"
    }
}
