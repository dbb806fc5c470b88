/*
 * Produces an IsEditModeShownUseCase for Koin, backed by the EmailProvidersRepository resolved
 * from the scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.reminder.domain.repository.EmailProvidersRepository
import info.myapp.allemailaccess.reminder.domain.usecases.IsEditModeShownUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object IsEditModeShownUseCaseFactory : Function2<Scope, ParametersHolder, IsEditModeShownUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IsEditModeShownUseCase {
        // Resolves the same repository type as the other EmailProvidersRepository factories in
        // this package, so a change to that definition affects them together.
        val repository: EmailProvidersRepository = scope.get()
        return IsEditModeShownUseCase(repository)
    }
}
