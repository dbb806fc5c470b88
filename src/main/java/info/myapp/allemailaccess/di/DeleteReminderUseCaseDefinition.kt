/*
 * Lets Koin create a DeleteReminderUseCase from the RemindersRepository and GeofenceManager bound
 * in the requesting scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.reminder.domain.GeofenceManager
import info.myapp.allemailaccess.reminder.domain.repository.RemindersRepository
import info.myapp.allemailaccess.reminder.domain.usecases.DeleteReminderUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DeleteReminderUseCaseDefinition : Function2<Scope, ParametersHolder, DeleteReminderUseCase> {
  /**
   * Both get calls pass a null qualifier and null parameters, so the unqualified binding of each
   * type is used.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):DeleteReminderUseCase =
      DeleteReminderUseCase(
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
