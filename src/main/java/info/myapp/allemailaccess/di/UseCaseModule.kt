/*
 * Registers the app's use cases with Koin so that screens and view models can receive them by
 * injection. Every entry sits in one private module, which is exposed through a getter and must be
 * loaded into the Koin application together with the modules that supply the repositories and
 * services these use cases take as constructor arguments. Each entry is a factory, so every
 * injection point gets a fresh instance instead of a shared one. Entries are wired in three ways:
 * a named definition value, a definition returned by a function call, or an inline lambda that
 * resolves its arguments with get().
 */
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

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Built once, when this file's top-level properties are initialised; every later call to the
 * getter returns this same instance.
 */
private val useCaseModule = module {

    // An existing definition value is passed here, which keeps the construction logic out of this
    // block; Koin invokes it each time the use case is requested.
    factory(definition = GetAllRemindersUseCaseFactory)

    factory(definition = GetReminderUseCaseFactory)

    // This definition comes from a function call, which is evaluated once while the module is
    // built; the definition it returns still runs on every request.
    factory(definition = AddReminderUseCaseDefinition())

    factory(definition = DeleteReminderUseCaseDefinition())

    // get() is resolved from the constructor's parameter type only when the use case is requested,
    // so a missing binding for that type fails at injection time, not when the module is loaded.
    factory { GetLocationUseCase(get()) }

    factory { AutoCompleteUseCase(get()) }

    factory { SearchPlacesUseCase(get()) }

    factory { GetLocationAddressUseCase(get()) }

    factory { GetSelectedProvidersUseCase(get()) }

    // The getter and setter for provider indices are registered as separate factories, so a class
    // injecting both receives two independent objects.
    factory(definition = GetSelectedProviderIndicesUseCaseFactory)

    factory(definition = SetSelectedProviderIndicesUseCaseFactory)

    factory(definition = IsFirstTimeEditUseCaseFactory)

    factory(definition = SetFirstTimeEditCompletedUseCaseFactory)

    factory(definition = IsEditModeShownUseCaseFactory)

    factory(definition = SetEditModeShownUseCaseFactory)

    // Template, attachment and calendar-event use cases follow the same factory scope as the
    // reminder ones above, with no instance kept between requests.
    factory(definition = AddTemplateUseCaseFactory)

    factory(definition = UpdateTemplateUseCaseFactory)

    factory(definition = DeleteTemplateUseCaseFactory)

    factory(definition = GetTemplatesUseCaseFactory)

    factory(definition = GetAttachmentsUseCaseFactory)

    factory(definition = RenameAttachmentUseCaseFactory)

    factory(definition = DeleteAttachmentUseCaseFactory)

    factory(definition = DeleteEventUseCaseFactory)

    factory(definition = EditEventUseCaseFactory)

    factory(definition = GetEventByIdUseCaseFactory)

    factory(definition = GetEventsUseCaseFactory)

    factory(definition = GetEventsFromDateUseCaseDefinition())

    factory(definition = NewEventUseCaseDefinition())

    // The consent and remote-config checks below are also factories, so no state held inside one
    // instance is shared with another caller through this module.
    factory(definition = GetCMPAdditionalConsentsUseCaseDefinition())

    factory(definition = IsConsentRequiredUseCaseDefinition())

    factory(definition = FetchRemoteConfigDataUseCaseDefinition())

    factory(definition = IsCmpEnabledUseCaseDefinition())

    factory(definition = IsHideCMPForBankedUsersEnabledUseCaseDefinition())

    factory(definition = IsHideCMPForUpdatingUsersEnabledUseCaseDefinition())

    factory(definition = IsShowCMPAfterOptinEnabledUseCaseDefinition())

    factory(definition = IsShowCMPBeforeOptinEnabledUseCaseDefinition())

    factory(definition = ShouldShowCMPOptionInMenuUseCaseDefinition())

    // Registered like the others; whatever it needs is resolved inside its definition from the
    // bindings loaded alongside this module.
    factory(definition = PrepareSplashScreenStateUseCaseDefinition())

    factory(definition = ShouldAllowPersonalisedAdsUseCaseDefinition())

    factory(definition = ShouldCMPPreloadUseCaseDefinition())

    // Each get() is resolved independently from the declared type of the matching constructor
    // parameter, so the two arguments follow the constructor's parameter order.
    factory { ShouldShowCMPAfterOptinUseCase(get(), get()) }

    factory { GetLegalUrlsUseCase(get()) }
}

/**
 * Callers receive the same Module object each time; it registers nothing until it is passed to
 * startKoin or loadKoinModules.
 */
fun getUseCaseModule(): Module {
    return useCaseModule
}
