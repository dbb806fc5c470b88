/*
 * Gives Koin a GetSelectedProviderIndicesUseCase wrapping the EmailProvidersRepository from the
 * resolving scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.reminder.domain.repository.EmailProvidersRepository
import info.myapp.allemailaccess.reminder.domain.usecases.GetSelectedProviderIndicesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Fits Koin's definition signature, so it can be handed straight to a module declaration;
 * parameters are ignored.
 */
object GetSelectedProviderIndicesUseCaseFactory : Function2<Scope, ParametersHolder, GetSelectedProviderIndicesUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetSelectedProviderIndicesUseCase {
        // Looked up by declared type, and fails if no EmailProvidersRepository is defined.
        val repository: EmailProvidersRepository = scope.get()
        return GetSelectedProviderIndicesUseCase(repository)
    }
}
