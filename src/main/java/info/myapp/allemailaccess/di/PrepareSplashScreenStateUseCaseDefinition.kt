/*
 * Assembles the splash screen's PrepareSplashScreenStateUseCase for Koin out of four other use
 * cases, each resolved by type from the requesting scope rather than built here. Three are
 * remote-config flag use cases and one is the consent-required check. The definitions in this
 * package for those types construct them from RemoteConfigRepository or CMPRepository, so building
 * this use case depends on both repositories being resolvable.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.domain.repositories.cmp.usecases.IsConsentRequiredUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsCmpEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsShowCMPBeforeOptinEnabledUseCase
import info.myapp.allemailaccess.presentation.splash.usecases.PrepareSplashScreenStateUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PrepareSplashScreenStateUseCaseDefinition : Function2<Scope, ParametersHolder,
    PrepareSplashScreenStateUseCase> {
  /**
   * Lookups run top to bottom in argument order, so the first dependency Koin cannot resolve
   * throws and stops construction before the rest are sought.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):PrepareSplashScreenStateUseCase =
      PrepareSplashScreenStateUseCase(
    isShowCMPBeforeOptinEnabledUseCase = scope.get<IsShowCMPBeforeOptinEnabledUseCase>(
      null,
      null
    ),
    isHideCMPForUpdatingUsersEnabledUseCase = scope.get<IsHideCMPForUpdatingUsersEnabledUseCase>(
      null,
      null
    ),
    isCmpEnabledUseCase = scope.get<IsCmpEnabledUseCase>(
      null,
      null
    ),
    isConsentRequiredUseCase = scope.get<IsConsentRequiredUseCase>(
      null,
      null
    )
  )
}
