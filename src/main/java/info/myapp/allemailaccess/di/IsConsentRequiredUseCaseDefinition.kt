/*
 * Answers Koin requests for IsConsentRequiredUseCase with an IsConsentRequiredUseCaseImpl built on
 * the scope's CMPRepository.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.data.cmp.usecases.IsConsentRequiredUseCaseImpl
import info.myapp.allemailaccess.domain.repositories.cmp.usecases.IsConsentRequiredUseCase
import info.myapp.allemailaccess.domain.repositories.preferences.CMPRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Only the interface type is exposed, and that is the type
 * PrepareSplashScreenStateUseCaseDefinition asks the scope for.
 */
internal class IsConsentRequiredUseCaseDefinition : Function2<Scope, ParametersHolder, IsConsentRequiredUseCase> {
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):IsConsentRequiredUseCase =
      IsConsentRequiredUseCaseImpl(
    repository = scope.get<CMPRepository>(
      null,
      null
    )
  )
}
