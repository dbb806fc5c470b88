/*
 * Supplies Koin with an AddReminderUseCase built from a RemindersRepository and a GeofenceManager,
 * both looked up by type in the requesting scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.reminder.domain.GeofenceManager
import info.myapp.allemailaccess.reminder.domain.repository.RemindersRepository
import info.myapp.allemailaccess.reminder.domain.usecases.AddReminderUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AddReminderUseCaseDefinition : Function2<Scope, ParametersHolder, AddReminderUseCase> {
  /**
   * Lookups run in argument order, so if the repository has no definition Koin throws and the
   * geofence manager is never sought.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):AddReminderUseCase =
      AddReminderUseCase(
    remindersRepository = scope.get<RemindersRepository>(
      null,
      null
    ),
    geofenceManager = scope.get<GeofenceManager>(
      null,
      null
    )
  )
}
