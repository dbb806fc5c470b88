/*
 * Supplies Koin with a GetEventsUseCase built on the event repository the scope provides.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.calendar.data.repos.IEventRepository
import info.myapp.allemailaccess.calendar.data.useCases.GetEventsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetEventsUseCaseFactory : Function2<Scope, ParametersHolder, GetEventsUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetEventsUseCase {
        // Resolved by declared type at call time, and throws if the scope cannot supply an
        // IEventRepository.
        val repository: IEventRepository = scope.get()
        return GetEventsUseCase(repository)
    }
}
