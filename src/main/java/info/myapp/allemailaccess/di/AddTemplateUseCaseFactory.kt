/*
 * Builds an AddTemplateUseCase from the templates repository found in the Koin scope that resolves
 * it.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.templates.data.AddTemplateUseCase
import info.myapp.allemailaccess.templates.data.ITemplatesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AddTemplateUseCaseFactory : Function2<Scope, ParametersHolder, AddTemplateUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AddTemplateUseCase {
        // The explicit type picks the definition to look up, and resolution fails with an
        // exception if the scope has none.
        val repository: ITemplatesRepository = scope.get()
        return AddTemplateUseCase(repository)
    }
}
