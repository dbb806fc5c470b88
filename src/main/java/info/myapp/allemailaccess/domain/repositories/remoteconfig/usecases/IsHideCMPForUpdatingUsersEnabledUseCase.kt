/*
 * Reads the hide-for-updating-users flag. The consent checks here evaluate it only when isUpdate
 * is true.
 */
package info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases

import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository

class IsHideCMPForUpdatingUsersEnabledUseCase(private val repo: RemoteConfigRepository) {
    suspend operator fun invoke(): Boolean = repo.shouldHideCMPForUpdatingUser()
}
