/*
 * Maps each constant to the string key that str() returns, so code can use typed constants while
 * lookups use the plain string.
 */
package info.myapp.allemailaccess.data.repositories.remoteconfig

enum class RemoteConfigKey(private val key: String) {
    CMPenabled("cmp_enabled"),
    ShowCMPAfterOptin("show_cmp_after_optin"),
    HideCMPForUpdatingUsers("hide_cmp_for_updating_users"),
    HideCMPForBankedUsers("hide_cmp_for_banked_users"),
    ;

    fun str(): String = key
}
