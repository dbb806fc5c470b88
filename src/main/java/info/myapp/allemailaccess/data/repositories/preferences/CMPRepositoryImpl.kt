/*
 * Reads consent data that is kept in the default SharedPreferences under the IAB TCF keys, and
 * stores a local flag saying whether CMP consent is required. getAdditionalConsents parses the
 * additional-consent string into whether all required providers are allowed plus the list of
 * allowed optional providers. getTcString returns the raw TC string, and the required flag is read
 * and written under its own key.
 */
package info.myapp.allemailaccess.data.repositories.preferences

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import info.myapp.allemailaccess.domain.repositories.cmp.AdditionalConsentProvider
import info.myapp.allemailaccess.domain.repositories.cmp.entities.AdditionalConsentsResultEntity
import info.myapp.allemailaccess.domain.repositories.preferences.CMPRepository

class CMPRepositoryImpl(context: Context) : CMPRepository {

    /**
     * The required list decides only the boolean in the result, and the optional list decides only
     * which providers are returned, even though both currently hold the same provider.
     */
    private val requiredProviders = listOf(
        AdditionalConsentProvider.AppLovin
    )
    private val optionalProviders = listOf(
        AdditionalConsentProvider.AppLovin
    )
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    override fun getAdditionalConsents(): AdditionalConsentsResultEntity {
        // A missing key gives "", which has no "~", so getOrNull(1) is null and the result stays
        // false with an empty list.
        val addConsentString = preferences.getString("IABTCF_AddtlConsent", "").orEmpty()

        var requiredConsentsAllowed = false
        val optionalConsentsAllowed = mutableListOf<AdditionalConsentProvider>()
        // The part after "~" holds the consented provider ids, separated by "."
        addConsentString.split("~").getOrNull(1)?.split(".")?.also { consentAllowed ->
            requiredConsentsAllowed = consentAllowed.containsAll(requiredProviders.map { it.id })
            // Example: "1~a.b" splits into ["1","a.b"] and then ["a","b"]; each optional provider
            // whose id is "a" or "b" is added, in optionalProviders order.
            optionalProviders.forEach { it ->
                if (consentAllowed.contains(it.id)) {
                    optionalConsentsAllowed.add(it)
                }
            }
        }

        return AdditionalConsentsResultEntity(
            requiredConsentsAllowed,
            optionalConsentsAllowed,
        )
    }

    override fun isConsentRequired(): Boolean {
        return preferences.getBoolean("IsCMPConsentRequired", false)
    }

    override fun setConsentRequired(isRequired: Boolean) {
        // The apply call updates the in-memory value at once and writes it to disk in the
        // background, so an immediate isConsentRequired already sees the new value.
        preferences.edit().putBoolean("IsCMPConsentRequired", isRequired).apply()
    }

    override fun getTcString(): String = preferences.getString("IABTCF_TCString", "").orEmpty()
}
