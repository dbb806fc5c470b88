/*
 * Builds a SetSelectedProviderIndicesUseCase for Koin over the EmailProvidersRepository from the
 * calling scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.reminder.domain.repository.EmailProvidersRepository
import info.myapp.allemailaccess.reminder.domain.usecases.SetSelectedProviderIndicesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Matches Koin's definition signature, so it can be registered directly; no injection parameters
 * are read.
 */
object SetSelectedProviderIndicesUseCaseFactory : Function2<Scope, ParametersHolder, SetSelectedProviderIndicesUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SetSelectedProviderIndicesUseCase {
        val repository: EmailProvidersRepository = scope.get()
        return SetSelectedProviderIndicesUseCase(repository)
    }
}
