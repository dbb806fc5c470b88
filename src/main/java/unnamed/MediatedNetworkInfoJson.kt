/*
 * Copies the name, adapter class name, adapter version and SDK version of a mediated network and
 * serializes them to JSON. Any value that is null is left out, so a null input gives an empty
 * object.
 */
package unnamed

import com.applovin.mediation.MaxMediatedNetworkInfo
import org.json.JSONObject

class MediatedNetworkInfoJson(mediatedNetwork: MaxMediatedNetworkInfo?) {

    private val networkName = mediatedNetwork?.name
    private val adapterClassName = mediatedNetwork?.adapterClassName
    private val adapterVersion = mediatedNetwork?.adapterVersion
    private val sdkVersion = mediatedNetwork?.sdkVersion

    fun toJson(): JSONObject {

        return JSONObject(
            mutableMapOf<String, String>().apply {
                networkName?.let { put("name", it) }
                adapterClassName?.let { put("adapter-name", it) }
                adapterVersion?.let { put("adapter-version", it) }
                sdkVersion?.let { put("sdk-version", it) }
            }
        )
    }
}
