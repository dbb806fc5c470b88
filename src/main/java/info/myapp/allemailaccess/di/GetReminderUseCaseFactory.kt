/*
 * Builds a GetReminderUseCase for Koin over the RemindersRepository resolved from the calling
 * scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.reminder.domain.repository.RemindersRepository
import info.myapp.allemailaccess.reminder.domain.usecases.GetReminderUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetReminderUseCaseFactory : Function2<Scope, ParametersHolder, GetReminderUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetReminderUseCase {
        // Each invocation constructs a fresh use case around whatever instance the scope returns
        // for the repository.
        val repository: RemindersRepository = scope.get()
        return GetReminderUseCase(repository)
    }
}
