/*
 * Gives the events of a single day as a Flow, querying from the day's midnight and dropping events
 * that start at or after the next midnight, and formats that day as a full date.
 */
package info.myapp.allemailaccess.calendar.ui.viewModel

import androidx.lifecycle.ViewModel
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.data.useCases.GetEventsFromDateUseCase
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * startDate is the local midnight of the day shown.
 */
class CalendarDayEventViewModel(
    private val startDate: Long,
    getEventsFromDateUseCase: GetEventsFromDateUseCase,
) : ViewModel() {

    /**
     * One calendar day is added rather than 24 hours, so a 23- or 25-hour day at a daylight saving
     * change still ends at the next midnight.
     */
    private val nextDay = Calendar.getInstance().apply {
        timeInMillis = startDate
        add(Calendar.DAY_OF_MONTH, 1)
    }.timeInMillis

    /** The day's events in time order. */
    val events: Flow<List<CalendarEvents>> =
        getEventsFromDateUseCase(startDate).map { events -> events.filter { it.eventStartTime < nextDay } }

    fun getMonthTitle(): String = DateFormat.getDateInstance(DateFormat.FULL).format(Date(startDate))
}
