/*
 * Produces an EditEventUseCase for Koin, passing it the event repository resolved from the scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.calendar.data.repos.IEventRepository
import info.myapp.allemailaccess.calendar.data.useCases.EditEventUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EditEventUseCaseFactory : Function2<Scope, ParametersHolder, EditEventUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): EditEventUseCase {
        // Resolution happens at each invocation, so the repository definition must be registered
        // before this runs.
        val repository: IEventRepository = scope.get()
        return EditEventUseCase(repository)
    }
}
