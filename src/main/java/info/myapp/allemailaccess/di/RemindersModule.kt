/*
 * Wires the reminder feature: a repository over the ReminderDao registered in appModule, one
 * GeofenceManager and one LocationDataSource, and ReminderViewModel.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.reminder.data.LocationDataSource
import info.myapp.allemailaccess.reminder.data.RemindersRepositoryImpl
import info.myapp.allemailaccess.reminder.domain.GeofenceManager
import info.myapp.allemailaccess.reminder.domain.repository.RemindersRepository
import info.myapp.allemailaccess.reminder.screens.ReminderViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val remindersModule = module {
    single<RemindersRepository> { RemindersRepositoryImpl(get()) }
    single { GeofenceManager(androidContext()) }
    single { LocationDataSource(androidContext()) }
    // All eight arguments are resolved by type from the graph, so each must have exactly one
    // matching definition among the loaded modules.
    viewModel { ReminderViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
}
