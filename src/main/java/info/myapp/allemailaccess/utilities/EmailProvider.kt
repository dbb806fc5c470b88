/*
 * Holds one email provider's name, description, URL and drawable icon, with an optional country
 * from the enum below.
 */
package info.myapp.allemailaccess.utilities

import androidx.annotation.DrawableRes

data class EmailProvider(
    val id: Int,
    val name: String,
    val description: String,
    val url: String,
    @DrawableRes val icon: Int,
    val country: ProviderCountry? = null,
)

enum class ProviderCountry {
    AUSTRALIA, GERMANY, NETHERLANDS, PORTUGAL, KOREA, CHINA, CZECH
}
