/*
 * Suspends on the show-before-opt-in flag, which the splash check combines with the enabled and
 * consent-required checks.
 */
package info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases

import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository

class IsShowCMPBeforeOptinEnabledUseCase(private val repo: RemoteConfigRepository) {
    suspend operator fun invoke(): Boolean = repo.shouldShowCMPBeforeOptin()
}
