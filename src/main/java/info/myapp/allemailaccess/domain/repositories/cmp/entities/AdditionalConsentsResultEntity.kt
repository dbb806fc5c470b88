/*
 * Result of reading additional consents: whether the required ones are allowed, and which optional
 * providers are.
 */
package info.myapp.allemailaccess.domain.repositories.cmp.entities

import info.myapp.allemailaccess.domain.repositories.cmp.AdditionalConsentProvider

data class AdditionalConsentsResultEntity(
    val requiredConsentsAllowed: Boolean,
    val optionalConsentsAllowed: List<AdditionalConsentProvider>,
)
