/*
 * Hands Koin a ShouldAllowPersonalisedAdsUseCase composed from three use cases resolved by type
 * from the requesting scope: the CMP-enabled flag, the additional-consents query and the
 * hide-CMP-for-updating-users flag.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.domain.repositories.cmp.usecases.GetCMPAdditionalConsentsUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsCmpEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase
import info.myapp.allemailaccess.presentation.base.cmp.usecases.ShouldAllowPersonalisedAdsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ShouldAllowPersonalisedAdsUseCaseDefinition : Function2<Scope, ParametersHolder,
    ShouldAllowPersonalisedAdsUseCase> {
  /**
   * GetCMPAdditionalConsentsUseCase is requested by its interface type, which
   * GetCMPAdditionalConsentsUseCaseDefinition satisfies with its Impl class; the two flags come
   * from RemoteConfigRepository-based use cases.
   */
  override operator fun invoke(scope:Scope, parametersHolder:ParametersHolder):ShouldAllowPersonalisedAdsUseCase =
      ShouldAllowPersonalisedAdsUseCase(
    isCmpEnabledUseCase = scope.get<IsCmpEnabledUseCase>(
      null,
      null
    ),
    getCMPAdditionalConsentsUseCase = scope.get<GetCMPAdditionalConsentsUseCase>(
      null,
      null
    ),
    isHideCMPForUpdatingUsersEnabledUseCase = scope.get<IsHideCMPForUpdatingUsersEnabledUseCase>(
      null,
      null
    )
  )
}
