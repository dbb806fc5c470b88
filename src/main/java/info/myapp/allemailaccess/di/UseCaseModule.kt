package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.attachments.DeleteAttachmentUseCase
import info.myapp.allemailaccess.attachments.GetAttachmentsUseCase
import info.myapp.allemailaccess.attachments.RenameAttachmentUseCase
import info.myapp.allemailaccess.calendar.data.useCases.DeleteEventUseCase
import info.myapp.allemailaccess.calendar.data.useCases.EditEventUseCase
import info.myapp.allemailaccess.calendar.data.useCases.GetEventByIdUseCase
import info.myapp.allemailaccess.calendar.data.useCases.GetEventsFromDateUseCase
import info.myapp.allemailaccess.calendar.data.useCases.GetEventsUseCase
import info.myapp.allemailaccess.calendar.data.useCases.NewEventUseCase
import info.myapp.allemailaccess.domain.repositories.cmp.usecases.GetCMPAdditionalConsentsUseCase
import info.myapp.allemailaccess.domain.repositories.cmp.usecases.IsConsentRequiredUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.FetchRemoteConfigDataUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.GetLegalUrlsUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsCmpEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForBankedUsersEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForUpdatingUsersEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsShowCMPAfterOptinEnabledUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsShowCMPBeforeOptinEnabledUseCase
import info.myapp.allemailaccess.presentation.base.cmp.usecases.ShouldAllowPersonalisedAdsUseCase
import info.myapp.allemailaccess.presentation.base.cmp.usecases.ShouldCMPPreloadUseCase
import info.myapp.allemailaccess.presentation.base.cmp.usecases.ShouldShowCMPAfterOptinUseCase
import info.myapp.allemailaccess.presentation.base.cmp.usecases.ShouldShowCMPOptionInMenuUseCase
import info.myapp.allemailaccess.presentation.splash.usecases.PrepareSplashScreenStateUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.AddReminderUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.AutoCompleteUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.DeleteReminderUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.GetAllRemindersUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.GetLocationAddressUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.GetLocationUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.GetReminderUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.GetSelectedProviderIndicesUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.GetSelectedProvidersUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.IsEditModeShownUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.IsFirstTimeEditUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.SearchPlacesUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.SetEditModeShownUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.SetFirstTimeEditCompletedUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.SetSelectedProviderIndicesUseCase
import info.myapp.allemailaccess.templates.data.AddTemplateUseCase
import info.myapp.allemailaccess.templates.data.DeleteTemplateUseCase
import info.myapp.allemailaccess.templates.data.GetTemplatesUseCase
import info.myapp.allemailaccess.templates.data.UpdateTemplateUseCase

import org.koin.dsl.module

/**
 * Every entry is a factory, so each injection builds a new instance and nothing is cached between
 * callers. Use cases should not keep state they expect to see again on a later injection.
 */
val useCaseModule = module {

    // Only the use case is rebuilt on each injection. The dependency from get() keeps the scope it
    // was declared with, so a single-scoped dependency is shared by every instance.
    factory { GetAllRemindersUseCase(get()) }

    factory { GetReminderUseCase(get()) }

    factory { AddReminderUseCase(get()) }

    factory { DeleteReminderUseCase(get()) }

    factory { GetLocationUseCase(get()) }

    factory { AutoCompleteUseCase(get()) }

    factory { SearchPlacesUseCase(get()) }

    factory { GetLocationAddressUseCase(get()) }

    factory { GetSelectedProvidersUseCase(get()) }

    factory { GetSelectedProviderIndicesUseCase(get()) }

    factory { SetSelectedProviderIndicesUseCase(get()) }

    factory { IsFirstTimeEditUseCase(get()) }

    factory { SetFirstTimeEditCompletedUseCase(get()) }

    factory { IsEditModeShownUseCase(get()) }

    factory { SetEditModeShownUseCase(get()) }

    factory { AddTemplateUseCase(get()) }

    factory { UpdateTemplateUseCase(get()) }

    factory { DeleteTemplateUseCase(get()) }

    factory { GetTemplatesUseCase(get()) }

    factory { GetAttachmentsUseCase(get()) }

    factory { RenameAttachmentUseCase(get()) }

    factory { DeleteAttachmentUseCase(get()) }

    factory { DeleteEventUseCase(get()) }

    factory { EditEventUseCase(get()) }

    factory { GetEventByIdUseCase(get()) }

    factory { GetEventsUseCase(get()) }

    factory { GetEventsFromDateUseCase(get()) }

    factory { NewEventUseCase(get()) }

    factory { GetCMPAdditionalConsentsUseCase(get()) }

    factory { IsConsentRequiredUseCase(get()) }

    factory { FetchRemoteConfigDataUseCase(get()) }

    factory { IsCmpEnabledUseCase(get()) }

    factory { IsHideCMPForBankedUsersEnabledUseCase(get()) }

    factory { IsHideCMPForUpdatingUsersEnabledUseCase(get()) }

    factory { IsShowCMPAfterOptinEnabledUseCase(get()) }

    factory { IsShowCMPBeforeOptinEnabledUseCase(get()) }

    // The three get() calls are resolved separately, each by its own parameter type. If the
    // constructor gains or loses a parameter, this call must change with it. Two parameters of the
    // same type would both receive the same binding.
    factory { ShouldShowCMPOptionInMenuUseCase(get(), get(), get()) }

    factory { PrepareSplashScreenStateUseCase(get()) }

    factory { ShouldAllowPersonalisedAdsUseCase(get()) }

    // Like the menu check above, this takes three dependencies resolved by type.
    factory { ShouldCMPPreloadUseCase(get(), get(), get()) }

    // Two dependencies are resolved by type here.
    factory { ShouldShowCMPAfterOptinUseCase(get(), get()) }

    factory { GetLegalUrlsUseCase(get()) }
}
