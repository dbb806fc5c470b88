/*
 * Gives Koin a GetAllRemindersUseCase built on the RemindersRepository resolved from the scope
 * doing the lookup.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.reminder.domain.repository.RemindersRepository
import info.myapp.allemailaccess.reminder.domain.usecases.GetAllRemindersUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetAllRemindersUseCaseFactory : Function2<Scope, ParametersHolder, GetAllRemindersUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetAllRemindersUseCase {
        // The type annotation drives Koin's lookup, and without a RemindersRepository definition
        // this throws.
        val repository: RemindersRepository = scope.get()
        return GetAllRemindersUseCase(repository)
    }
}
