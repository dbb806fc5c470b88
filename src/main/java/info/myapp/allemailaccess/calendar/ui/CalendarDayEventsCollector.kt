package info.myapp.allemailaccess.calendar.ui

/**
 * Shows the day's events in the fragment's list until the calling coroutine is cancelled.
 */
internal suspend fun collectWhileResumed(fragment: CalendarDayEventsFragment) {
    fragment.viewModel.events.collect { fragment.calendarDayEventsAdapter.setEvents(it) }
}
