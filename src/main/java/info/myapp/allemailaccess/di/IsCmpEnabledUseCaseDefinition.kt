/*
 * Provides Koin with an IsCmpEnabledUseCase constructed around the RemoteConfigRepository resolved
 * in the requesting scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsCmpEnabledUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class IsCmpEnabledUseCaseDefinition : Function2<Scope, ParametersHolder, IsCmpEnabledUseCase> {
  /**
   * The splash-screen, personalised-ads and menu definitions request IsCmpEnabledUseCase by type
   * from the scope.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):IsCmpEnabledUseCase =
      IsCmpEnabledUseCase(
    repo = scope.get<RemoteConfigRepository>(
      null,
      null
    )
  )
}
