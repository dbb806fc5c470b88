/*
 * Holds the title of the month the pager shows, starting with the current month, and shares one
 * stream of all events among the month pages.
 */
package info.myapp.allemailaccess.calendar.ui.viewModel

import androidx.lifecycle.viewModelScope
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.data.useCases.GetEventsUseCase
import info.myapp.allemailaccess.calendar.monthIndexOf
import info.myapp.allemailaccess.calendar.monthTitle
import info.myapp.allemailaccess.presentation.base.BaseViewModel
import java.util.Calendar
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The state is the title of the month the pager shows; events feeds every month page.
 */
class CalendarViewModel(getEventsUseCase: GetEventsUseCase) :
    BaseViewModel<String>(monthTitle(monthIndexOf(Calendar.getInstance()))) {

    val month: StateFlow<String> = uiState

    /**
     * WhileSubscribed runs the query only while some page collects it; until the first result the
     * value is an empty list.
     */
    val events: StateFlow<List<CalendarEvents>> =
        getEventsUseCase().stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Replaces the title with that of the given month index.
     */
    fun handleMonthChanged(monthIndex: Int) = updateState { monthTitle(monthIndex) }
}
