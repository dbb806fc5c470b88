/*
 * Gives Koin a SetFirstTimeEditCompletedUseCase built on the EmailProvidersRepository resolved
 * from the scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.reminder.domain.repository.EmailProvidersRepository
import info.myapp.allemailaccess.reminder.domain.usecases.SetFirstTimeEditCompletedUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SetFirstTimeEditCompletedUseCaseFactory : Function2<Scope, ParametersHolder, SetFirstTimeEditCompletedUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SetFirstTimeEditCompletedUseCase {
        // Resolved by declared type each time this runs, and a missing EmailProvidersRepository
        // definition makes it throw.
        val repository: EmailProvidersRepository = scope.get()
        return SetFirstTimeEditCompletedUseCase(repository)
    }
}
