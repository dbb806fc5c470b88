/*
 * Wires the calendar feature: one EventRepository built on a DAO from the graph, and three view
 * models.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.calendar.data.repos.EventRepository
import info.myapp.allemailaccess.calendar.data.repos.IEventRepository
import info.myapp.allemailaccess.calendar.ui.viewModel.CalendarDayEventViewModel
import info.myapp.allemailaccess.calendar.ui.viewModel.CalendarViewModel
import info.myapp.allemailaccess.calendar.ui.viewModel.EditCalendarViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val calendarModule = module {
    single<IEventRepository> { EventRepository(get()) }
    viewModel { CalendarViewModel(get()) }
    // The caller must pass startDate as a Long parameter; resolving without it fails.
    viewModel { (startDate: Long) -> CalendarDayEventViewModel(startDate, get()) }
    // The editor gets the application context, not an activity.
    viewModel { EditCalendarViewModel(androidContext(), get(), get(), get()) }
}
