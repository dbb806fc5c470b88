package info.myapp.allemailaccess.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Every entry is a factory, so each lookup builds a fresh use case. The definition objects match
 * Koin's Scope.(ParametersHolder) -> T shape, and their return type fixes the bound type.
 */
private val useCaseModule = module {
    factory(definition = GetAllRemindersUseCaseFactory)
    factory(definition = GetReminderUseCaseFactory)
    factory(definition = GetSelectedProviderIndicesUseCaseFactory)
    factory(definition = SetSelectedProviderIndicesUseCaseFactory)
    factory(definition = IsFirstTimeEditUseCaseFactory)
    factory(definition = SetFirstTimeEditCompletedUseCaseFactory)
    factory(definition = IsEditModeShownUseCaseFactory)
    factory(definition = SetEditModeShownUseCaseFactory)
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
}

/**
 * Returns the same module instance on every call, because the module is built once at file level.
 */
fun getUseCaseModule(): Module {
    return useCaseModule
}
