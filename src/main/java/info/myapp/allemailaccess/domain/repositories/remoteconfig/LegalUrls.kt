package info.myapp.allemailaccess.domain.repositories.remoteconfig

/** Read by Gson from the "legal_urls" remote-config JSON. */
data class LegalUrls(
    val eulaUrl: String,
    val privacyPolicyUrl: String,
)
