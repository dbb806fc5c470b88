/*
 * Koin definition that builds a DeleteTemplateUseCase over the templates repository from the
 * current scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.templates.data.DeleteTemplateUseCase
import info.myapp.allemailaccess.templates.data.ITemplatesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DeleteTemplateUseCaseFactory : Function2<Scope, ParametersHolder, DeleteTemplateUseCase> {
    /**
     * Each call constructs a new use case, and the parameters holder passed in is never read.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DeleteTemplateUseCase {
        val repository: ITemplatesRepository = scope.get()
        return DeleteTemplateUseCase(repository)
    }
}
