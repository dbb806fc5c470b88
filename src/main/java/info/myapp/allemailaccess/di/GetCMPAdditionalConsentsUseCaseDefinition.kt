/*
 * Answers Koin requests for GetCMPAdditionalConsentsUseCase with a
 * GetCMPAdditionalConsentsUseCaseImpl backed by the scope's CMPRepository.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.data.cmp.usecases.GetCMPAdditionalConsentsUseCaseImpl
import info.myapp.allemailaccess.domain.repositories.cmp.usecases.GetCMPAdditionalConsentsUseCase
import info.myapp.allemailaccess.domain.repositories.preferences.CMPRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The declared result type is the interface, so callers asking for GetCMPAdditionalConsentsUseCase
 * receive this implementation without naming it.
 */
internal class GetCMPAdditionalConsentsUseCaseDefinition : Function2<Scope, ParametersHolder, GetCMPAdditionalConsentsUseCase> {
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):GetCMPAdditionalConsentsUseCase =
      GetCMPAdditionalConsentsUseCaseImpl(
    repository = scope.get<CMPRepository>(
      null,
      null
    )
  )
}
