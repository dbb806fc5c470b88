/*
 * Creates a SetEditModeShownUseCase for Koin using the EmailProvidersRepository that the resolving
 * scope provides.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.reminder.domain.repository.EmailProvidersRepository
import info.myapp.allemailaccess.reminder.domain.usecases.SetEditModeShownUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Has Koin's definition signature; the parameters holder is accepted only to fit it and is never
 * read.
 */
object SetEditModeShownUseCaseFactory : Function2<Scope, ParametersHolder, SetEditModeShownUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SetEditModeShownUseCase {
        val repository: EmailProvidersRepository = scope.get()
        return SetEditModeShownUseCase(repository)
    }
}
