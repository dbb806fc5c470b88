/*
 * Each page is built in code as a RecyclerView with a 7-column grid. The month comes from the
 * index that newInstance puts in the arguments, and the event list is observed from the shared
 * view model to mark days. A tapped day opens CalendarDayEventsFragment for that day's midnight
 * through the activity.
 */
package info.myapp.allemailaccess.calendar.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import info.myapp.allemailaccess.calendar.adapter.CalendarMonthAdapter
import info.myapp.allemailaccess.calendar.monthStart
import info.myapp.allemailaccess.calendar.ui.viewModel.CalendarViewModel
import info.myapp.allemailaccess.presentation.base.extensions.observeState
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A page of CalendarPagerAdapter: one month, sharing CalendarFragment's view model for the events.
 */
class CalendarMonthFragment : Fragment() {
    /**
     * The parent fragment is the view model owner, so every month page gets the same instance and
     * the events are loaded once.
     */
    private val calendarViewModel by viewModel<CalendarViewModel>(ownerProducer = { requireParentFragment() })
    private lateinit var monthAdapter: CalendarMonthAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when the fragment was made without newInstance; if the activity
        // is not an IFragmentNavigator, a tap does nothing.
        monthAdapter = CalendarMonthAdapter(monthStart(requireArguments().getInt(MONTH_INDEX))) { day ->
            (activity as? IFragmentNavigator)?.navigateToFragment(CalendarDayEventsFragment(day))
        }
        return RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, 7)
            adapter = monthAdapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeState(calendarViewModel.events) { monthAdapter.setEvents(it) }
    }

    companion object {
        private const val MONTH_INDEX = "month_index"

        fun newInstance(monthIndex: Int) = CalendarMonthFragment().apply { arguments = bundleOf(MONTH_INDEX to monthIndex) }
    }
}
