/*
 * Produces an UpdateTemplateUseCase for Koin, wrapping the templates repository resolved from the
 * scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.templates.data.ITemplatesRepository
import info.myapp.allemailaccess.templates.data.UpdateTemplateUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UpdateTemplateUseCaseFactory : Function2<Scope, ParametersHolder, UpdateTemplateUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UpdateTemplateUseCase {
        // Each call constructs a new use case around the repository instance the scope returns.
        val repository: ITemplatesRepository = scope.get()
        return UpdateTemplateUseCase(repository)
    }
}
