/*
 * Builds a NewEventUseCase for Koin from the scope's IEventRepository, the same dependency
 * GetEventsFromDateUseCaseDefinition resolves.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.calendar.data.repos.IEventRepository
import info.myapp.allemailaccess.calendar.data.useCases.NewEventUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class NewEventUseCaseDefinition : Function2<Scope, ParametersHolder, NewEventUseCase> {
  /**
   * Each call yields a fresh use case object.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):NewEventUseCase = NewEventUseCase(
    repo = scope.get<IEventRepository>(
      null,
      null
    )
  )
}
