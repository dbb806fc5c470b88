package info.myapp.allemailaccess.presentation.base.cmp.usecases

import info.myapp.allemailaccess.domain.repositories.cmp.usecases.GetCMPAdditionalConsentsUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsCmpEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase

/**
 * Without the CMP (disabled, or hidden for an updating user) personalised ads are allowed;
 * otherwise they follow the required additional consents.
 */
class ShouldAllowPersonalisedAdsUseCase(
    private val isCmpEnabledUseCase: IsCmpEnabledUseCase,
    private val getCMPAdditionalConsentsUseCase: GetCMPAdditionalConsentsUseCase,
    private val isHideCMPForUpdatingUsersEnabledUseCase: IsHideCMPForUpdatingUsersEnabledUseCase,
) {
    suspend fun shouldAllow(isUpdate: Boolean): Boolean {
        if (!isCmpEnabledUseCase() || (isUpdate && isHideCMPForUpdatingUsersEnabledUseCase())) return true
        return getCMPAdditionalConsentsUseCase().requiredConsentsAllowed
    }
}
