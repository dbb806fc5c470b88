/*
 * Builds a ShouldCMPPreloadUseCase for Koin from two remote-config flag use cases, the
 * show-CMP-after-opt-in flag and the hide-CMP-for-updating-users flag, both looked up in the
 * requesting scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsShowCMPAfterOptinEnabledUseCase
import info.myapp.allemailaccess.presentation.base.cmp.usecases.ShouldCMPPreloadUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ShouldCMPPreloadUseCaseDefinition : Function2<Scope, ParametersHolder, ShouldCMPPreloadUseCase> {
  /**
   * Neither lookup uses a qualifier or parameters, so each resolves to the scope's default binding
   * for its type.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):ShouldCMPPreloadUseCase =
      ShouldCMPPreloadUseCase(
    isShowCMPAfterOptinEnabledUseCase = scope.get<IsShowCMPAfterOptinEnabledUseCase>(
      null,
      null
    ),
    isHideCMPForUpdatingUsersEnabledUseCase = scope.get<IsHideCMPForUpdatingUsersEnabledUseCase>(
      null,
      null
    )
  )
}
