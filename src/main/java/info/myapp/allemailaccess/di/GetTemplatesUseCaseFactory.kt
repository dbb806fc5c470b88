/*
 * Creates a GetTemplatesUseCase for Koin from the templates repository resolved in the scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.templates.data.GetTemplatesUseCase
import info.myapp.allemailaccess.templates.data.ITemplatesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetTemplatesUseCaseFactory : Function2<Scope, ParametersHolder, GetTemplatesUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetTemplatesUseCase {
        // The ITemplatesRepository annotation selects the definition, and a missing one makes this
        // throw.
        val repository: ITemplatesRepository = scope.get()
        return GetTemplatesUseCase(repository)
    }
}
