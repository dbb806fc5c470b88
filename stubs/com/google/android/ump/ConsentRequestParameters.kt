// Stand-in for Google UMP ConsentRequestParameters: keeps the under-age-of-consent tag.
package com.google.android.ump

class ConsentRequestParameters private constructor(val tagForUnderAgeOfConsent: Boolean) {
    class Builder {
        private var tagForUnderAgeOfConsent = false

        fun setTagForUnderAgeOfConsent(tag: Boolean) = apply { tagForUnderAgeOfConsent = tag }

        fun build() = ConsentRequestParameters(tagForUnderAgeOfConsent)
    }
}
