/*
 * Gives Koin an IsHideCMPForUpdatingUsersEnabledUseCase constructed around the
 * RemoteConfigRepository resolved from the requesting scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class IsHideCMPForUpdatingUsersEnabledUseCaseDefinition : Function2<Scope, ParametersHolder,
    IsHideCMPForUpdatingUsersEnabledUseCase> {
  /**
   * The splash-screen, personalised-ads, CMP-preload and CMP-menu definitions all request this use
   * case by type from the scope.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):IsHideCMPForUpdatingUsersEnabledUseCase =
      IsHideCMPForUpdatingUsersEnabledUseCase(
    repo = scope.get<RemoteConfigRepository>(
      null,
      null
    )
  )
}
