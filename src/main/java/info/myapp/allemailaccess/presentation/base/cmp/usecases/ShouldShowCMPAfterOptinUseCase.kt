/*
 * Decides whether the consent form shows after opt-in. The after-opt-in flag must be on, and for
 * an updating user the hide-for-updating flag must also be off.
 */
package info.myapp.allemailaccess.presentation.base.cmp.usecases

import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsShowCMPAfterOptinEnabledUseCase

class ShouldShowCMPAfterOptinUseCase(
    private val isShowCMPAfterOptinEnabledUseCase: IsShowCMPAfterOptinEnabledUseCase,
    private val isHideCMPForUpdatingUsersEnabledUseCase: IsHideCMPForUpdatingUsersEnabledUseCase,
) {
    /**
     * Example: flag on, isUpdate true and hide on gives false. The same with isUpdate false gives
     * true without reading the hide flag.
     */
    suspend fun shouldShow(isUpdate: Boolean): Boolean =
        isShowCMPAfterOptinEnabledUseCase() && !(isUpdate && isHideCMPForUpdatingUsersEnabledUseCase())
}
