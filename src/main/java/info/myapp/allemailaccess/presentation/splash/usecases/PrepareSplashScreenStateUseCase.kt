package info.myapp.allemailaccess.presentation.splash.usecases

import info.myapp.allemailaccess.domain.repositories.cmp.usecases.IsConsentRequiredUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsCmpEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsShowCMPBeforeOptinEnabledUseCase

/**
 * Answers whether the splash screen shows the consent form before opt-in: the CMP is enabled and
 * set to show before opt-in, it is not hidden for this updating user, and consent is required.
 */
class PrepareSplashScreenStateUseCase(
    private val isShowCMPBeforeOptinEnabledUseCase: IsShowCMPBeforeOptinEnabledUseCase,
    private val isHideCMPForUpdatingUsersEnabledUseCase: IsHideCMPForUpdatingUsersEnabledUseCase,
    private val isCmpEnabledUseCase: IsCmpEnabledUseCase,
    private val isConsentRequiredUseCase: IsConsentRequiredUseCase,
) {
    suspend operator fun invoke(isUpdate: Boolean): Boolean =
        isCmpEnabledUseCase() && isShowCMPBeforeOptinEnabledUseCase() &&
            !(isUpdate && isHideCMPForUpdatingUsersEnabledUseCase()) && isConsentRequiredUseCase()
}
