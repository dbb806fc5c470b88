/*
 * Supplies Koin with a ShouldShowCMPOptionInMenuUseCase combining the CMP-enabled flag and the
 * hide-CMP-for-updating-users flag, each resolved as a use case from the requesting scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsCmpEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase
import info.myapp.allemailaccess.presentation.base.cmp.usecases.ShouldShowCMPOptionInMenuUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ShouldShowCMPOptionInMenuUseCaseDefinition : Function2<Scope, ParametersHolder,
    ShouldShowCMPOptionInMenuUseCase> {
  /**
   * It needs the same two flags as the personalised-ads definition, without the
   * additional-consents lookup.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):ShouldShowCMPOptionInMenuUseCase =
      ShouldShowCMPOptionInMenuUseCase(
    isCmpEnabledUseCase = scope.get<IsCmpEnabledUseCase>(
      null,
      null
    ),
    isHideCMPForUpdatingUsersEnabledUseCase = scope.get<IsHideCMPForUpdatingUsersEnabledUseCase>(
      null,
      null
    )
  )
}
