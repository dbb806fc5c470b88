/*
 * Provides one EmailProvidersRepository over the application context, plus the home and edit-mode
 * view models.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.presentation.editproviders.viewmodel.EditModeViewModel
import info.myapp.allemailaccess.presentation.home.viewmodel.HomeViewModel
import info.myapp.allemailaccess.reminder.domain.repository.EmailProvidersRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val providersModule = module {
    single { EmailProvidersRepository(androidContext()) }
    viewModel { HomeViewModel(get()) }
    // countryCode must come from the caller. The other five arguments are resolved by type, so
    // each needs a definition in a loaded module.
    viewModel { (countryCode: String) -> EditModeViewModel(countryCode, get(), get(), get(), get(), get()) }
}
