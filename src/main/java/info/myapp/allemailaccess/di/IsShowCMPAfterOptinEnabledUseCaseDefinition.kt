/*
 * Supplies Koin with an IsShowCMPAfterOptinEnabledUseCase built on the RemoteConfigRepository
 * found in the requesting scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsShowCMPAfterOptinEnabledUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class IsShowCMPAfterOptinEnabledUseCaseDefinition : Function2<Scope, ParametersHolder,
    IsShowCMPAfterOptinEnabledUseCase> {
  /**
   * ShouldCMPPreloadUseCaseDefinition asks the scope for this type, making it a dependency of CMP
   * preloading.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):IsShowCMPAfterOptinEnabledUseCase =
      IsShowCMPAfterOptinEnabledUseCase(
    repo = scope.get<RemoteConfigRepository>(
      null,
      null
    )
  )
}
