/*
 * Decides whether the menu offers the consent option. The CMP must be enabled, unless the user is
 * updating and the hide-for-updating flag is set.
 */
package info.myapp.allemailaccess.presentation.base.cmp.usecases

import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsCmpEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase

class ShouldShowCMPOptionInMenuUseCase(
    private val isCmpEnabledUseCase: IsCmpEnabledUseCase,
    private val isHideCMPForUpdatingUsersEnabledUseCase: IsHideCMPForUpdatingUsersEnabledUseCase,
) {
    /**
     * && short-circuits, so a disabled CMP skips the hide flag, and isUpdate false skips it too.
     */
    suspend fun shouldShow(isUpdate: Boolean): Boolean =
        isCmpEnabledUseCase() && !(isUpdate && isHideCMPForUpdatingUsersEnabledUseCase())
}
