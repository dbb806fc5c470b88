/*
 * Creates a DeleteEventUseCase around the event repository that the resolving Koin scope provides.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.calendar.data.repos.IEventRepository
import info.myapp.allemailaccess.calendar.data.useCases.DeleteEventUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DeleteEventUseCaseFactory : Function2<Scope, ParametersHolder, DeleteEventUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DeleteEventUseCase {
        // Looked up by the declared IEventRepository type, and a missing definition makes this
        // call throw.
        val repository: IEventRepository = scope.get()
        return DeleteEventUseCase(repository)
    }
}
