/*
 * fetchRemoteConfigs starts a fetch and calls onComplete when one is given. The CMP flags are
 * suspending reads, and getLegalUrls may return null.
 */
package info.myapp.allemailaccess.domain.repositories.remoteconfig

interface RemoteConfigRepository {
    fun fetchRemoteConfigs(onComplete: (() -> Unit)?)
    suspend fun shouldShowCMPAfterOptin(): Boolean
    suspend fun shouldHideCMPForUpdatingUser(): Boolean
    suspend fun shouldHideCMPForBankedUsers(): Boolean
    suspend fun isCMPEnabled(): Boolean
    suspend fun shouldShowCMPBeforeOptin(): Boolean
    fun getLegalUrls(): LegalUrls?
}
