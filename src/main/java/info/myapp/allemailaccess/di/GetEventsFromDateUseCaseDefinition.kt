/*
 * Builds a GetEventsFromDateUseCase for Koin from the IEventRepository found in the requesting
 * scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.calendar.data.repos.IEventRepository
import info.myapp.allemailaccess.calendar.data.useCases.GetEventsFromDateUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetEventsFromDateUseCaseDefinition : Function2<Scope, ParametersHolder, GetEventsFromDateUseCase> {
  /**
   * The repository is resolved by interface type, so whichever IEventRepository implementation is
   * bound gets injected.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):GetEventsFromDateUseCase = GetEventsFromDateUseCase(
    repo = scope.get<IEventRepository>(
      null,
      null
    )
  )
}
