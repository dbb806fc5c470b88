/*
 * Copies an ad waterfall's fields when it is built and turns them into a new JSON object on each
 * toJson call. Fields that are null are left out, so a null waterfall yields an empty object.
 */
package unnamed

import com.applovin.mediation.MaxAdWaterfallInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Copies the waterfall fields once. A null waterfall gives an empty JSON object.
 */
class WaterfallInfoJson(waterfall: MaxAdWaterfallInfo?) {

    private val name = waterfall?.name
    private val testName = waterfall?.testName
    private val latencyMillis = waterfall?.latencyMillis
    /**
     * Each network response becomes its network's JSON with the response's own "latency-millis"
     * added.
     */
    private val networkResponses = waterfall?.networkResponses?.map {
        MediatedNetworkInfoJson(it.mediatedNetwork).toJson().put("latency-millis", it.latencyMillis)
    }

    fun toJson(): JSONObject {

        // Only keys whose values are present go in; the responses go in as a JSON array.
        return JSONObject(
            mutableMapOf<String, Any>().apply {
                name?.let { put("name", it) }
                testName?.let { put("test-name", it) }
                latencyMillis?.let { put("latency-millis", it) }
                networkResponses?.let { put("network-responses", JSONArray(it)) }
            }
        )
    }
}
