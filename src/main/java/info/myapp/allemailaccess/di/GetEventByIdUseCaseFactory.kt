/*
 * Creates a GetEventByIdUseCase wrapping the event repository resolved from the Koin scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.calendar.data.repos.IEventRepository
import info.myapp.allemailaccess.calendar.data.useCases.GetEventByIdUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetEventByIdUseCaseFactory : Function2<Scope, ParametersHolder, GetEventByIdUseCase> {
    /**
     * Only the repository comes from the scope, and the parameters holder passed in is not read.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetEventByIdUseCase {
        val repository: IEventRepository = scope.get()
        return GetEventByIdUseCase(repository)
    }
}
