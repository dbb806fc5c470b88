// Stand-in for Firebase Remote Config: serves the defaults parsed from the app's XML resource; fetches fail as with no network.
package com.google.firebase.remoteconfig

import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser
import java.io.IOException

/**
 * Serves only the defaults parsed from the entry, key and value tags of the XML resource, and
 * fetchAndActivate always fails as if offline, unlike Firebase, which fetches values from its
 * backend.
 */
class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, String>()
    var settings: FirebaseRemoteConfigSettings? = null
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): RemoteConfigTask<Void?> {
        this.settings = settings
        return RemoteConfigTask(null)
    }

    fun setDefaultsAsync(resourceId: Int): RemoteConfigTask<Void?> = try {
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        var tag = ""
        var key = ""
        var value = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text.trim() else if (tag == "value") value = parser.text
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry") {
                        defaults[key] = value
                        value = ""
                    }
                    tag = ""
                }
            }
        }
        RemoteConfigTask(null)
    } catch (e: Exception) {
        RemoteConfigTask(null, e)
    }

    fun fetchAndActivate(): RemoteConfigTask<Boolean> =
        RemoteConfigTask(null, IOException("Remote Config fetch failed: no network"))

    fun getValue(key: String) = FirebaseRemoteConfigValue(defaults[key] ?: "")

    fun getString(key: String): String = getValue(key).asString()

    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
