package info.myapp.allemailaccess.domain.repositories.cmp

/**
 * Providers of Google's Additional Consent list, by their id in IABTCF_AddtlConsent.
 */
enum class AdditionalConsentProvider(val id: String) {
    AppLovin("1301"),
}
