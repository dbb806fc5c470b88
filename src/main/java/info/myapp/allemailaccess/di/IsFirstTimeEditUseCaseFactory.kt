/*
 * Builds an IsFirstTimeEditUseCase for Koin around the EmailProvidersRepository taken from the
 * calling scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.reminder.domain.repository.EmailProvidersRepository
import info.myapp.allemailaccess.reminder.domain.usecases.IsFirstTimeEditUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object IsFirstTimeEditUseCaseFactory : Function2<Scope, ParametersHolder, IsFirstTimeEditUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IsFirstTimeEditUseCase {
        // Resolution occurs on each invoke, so the repository must be registered in a reachable
        // scope first.
        val repository: EmailProvidersRepository = scope.get()
        return IsFirstTimeEditUseCase(repository)
    }
}
