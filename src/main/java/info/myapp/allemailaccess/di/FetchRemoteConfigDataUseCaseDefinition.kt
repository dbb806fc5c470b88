/*
 * Gives Koin a FetchRemoteConfigDataUseCase whose only dependency, the RemoteConfigRepository, is
 * resolved from the requesting scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.FetchRemoteConfigDataUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class FetchRemoteConfigDataUseCaseDefinition :
    Function2<Scope, ParametersHolder, FetchRemoteConfigDataUseCase> {
  /**
   * Each call constructs a new use case around whichever repository binding the scope holds.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):FetchRemoteConfigDataUseCase =
      FetchRemoteConfigDataUseCase(
    repo = scope.get<RemoteConfigRepository>(
      null,
      null
    )
  )
}
