/*
 * Supplies Koin with an IsShowCMPBeforeOptinEnabledUseCase built on the RemoteConfigRepository
 * found in the requesting scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsShowCMPBeforeOptinEnabledUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class IsShowCMPBeforeOptinEnabledUseCaseDefinition : Function2<Scope, ParametersHolder,
    IsShowCMPBeforeOptinEnabledUseCase> {
  /**
   * PrepareSplashScreenStateUseCaseDefinition requests this type first among its four
   * dependencies, so it is resolved before the others.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):IsShowCMPBeforeOptinEnabledUseCase =
      IsShowCMPBeforeOptinEnabledUseCase(
    repo = scope.get<RemoteConfigRepository>(
      null,
      null
    )
  )
}
