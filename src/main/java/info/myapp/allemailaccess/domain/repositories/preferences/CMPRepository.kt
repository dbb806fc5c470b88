/*
 * Consent state read and written synchronously: the additional consents, the consent-required flag
 * and its setter, and the TC string.
 */
package info.myapp.allemailaccess.domain.repositories.preferences

import info.myapp.allemailaccess.domain.repositories.cmp.entities.AdditionalConsentsResultEntity

interface CMPRepository {
    fun getAdditionalConsents(): AdditionalConsentsResultEntity
    fun isConsentRequired(): Boolean
    fun setConsentRequired(isRequired: Boolean)
    fun getTcString(): String
}
