/*
 * Creates an IsHideCMPForBankedUsersEnabledUseCase for Koin, wiring in the RemoteConfigRepository
 * taken from the requesting scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForBankedUsersEnabledUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class IsHideCMPForBankedUsersEnabledUseCaseDefinition : Function2<Scope, ParametersHolder,
    IsHideCMPForBankedUsersEnabledUseCase> {
  /**
   * The repository is looked up with no qualifier, the same lookup the other remote-config flag
   * definitions perform.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):IsHideCMPForBankedUsersEnabledUseCase =
      IsHideCMPForBankedUsersEnabledUseCase(
    repo = scope.get<RemoteConfigRepository>(
      null,
      null
    )
  )
}
