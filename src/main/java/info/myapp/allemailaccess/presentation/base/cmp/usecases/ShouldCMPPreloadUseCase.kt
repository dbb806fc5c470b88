package info.myapp.allemailaccess.presentation.base.cmp.usecases

import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsShowCMPAfterOptinEnabledUseCase

/** The consent form is preloaded during opt-in when it will be shown right after it. */
class ShouldCMPPreloadUseCase(
    private val isShowCMPAfterOptinEnabledUseCase: IsShowCMPAfterOptinEnabledUseCase,
    private val isHideCMPForUpdatingUsersEnabledUseCase: IsHideCMPForUpdatingUsersEnabledUseCase,
) {
    suspend fun shouldPreload(isUpdate: Boolean): Boolean =
        isShowCMPAfterOptinEnabledUseCase() && !(isUpdate && isHideCMPForUpdatingUsersEnabledUseCase())
}
