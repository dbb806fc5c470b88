/*
 * Tests the calendar feature end to end under Robolectric: the month pager and day grid, the day
 * list, the event details screen, alarms with their notifications, and the view model's one-shot
 * commands. Events go straight into the EventDAO taken from Koin's global context, and results are
 * read back the same way, so screens and database are checked against each other. Times are built
 * from local midnights of today and tomorrow plus whole hours. Database and view-model work can
 * finish after the looper is idle, so waitFor polls with real sleeps.
 */
package info.myapp.allemailaccess.calendar

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.timepicker.MaterialTimePicker
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.calendar.alarmManager.CalendarEventsAlarmHelper
import info.myapp.allemailaccess.calendar.command.CalendarEventDetailsCommand
import info.myapp.allemailaccess.calendar.command.CalendarEventDetailsCommand.*
import info.myapp.allemailaccess.calendar.data.db.EventDAO
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.ui.CalendarDayEventsFragment
import info.myapp.allemailaccess.calendar.ui.CalendarEventDetailsActivity
import info.myapp.allemailaccess.calendar.ui.CalendarEventDetailsFragment
import info.myapp.allemailaccess.calendar.ui.CalendarFragment
import info.myapp.allemailaccess.calendar.ui.viewModel.EditCalendarViewModel
import info.myapp.allemailaccess.presentation.home.ui.HomeFragment
import info.myapp.allemailaccess.presentation.main.ui.MainActivity
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * This is a getter because each test starts a new Koin context, and a cached DAO would belong
     * to the previous one.
     */
    private val dao: EventDAO get() = GlobalContext.get().get()
    private val hour = 3_600_000L
    /**
     * Both bases are local midnights, so an offset such as 10 * hour lands at 10:00 local time on
     * that day.
     */
    private val today = Calendar.getInstance().apply { setMidnight(this) }.timeInMillis
    private val tomorrow = Calendar.getInstance().apply { setMidnight(this); add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis

    @Before
    fun setUp() {
        // This forces 24-hour time so that times format as "09:00"; one test switches to "12"
        // later to check the AM/PM form.
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "24")
        // The flag is read through the class, not an instance, so a value left by one test would
        // carry into the next; it is reset here.
        CalendarEventDetailsActivity.mPerformBack = false
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * This polls the condition for up to five seconds, sleeping 10 ms between tries and idling the
     * looper so that posted results are delivered. On timeout the message carries the latest
     * toast, which usually names the validation that blocked a save.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out; toast " + toast() }
            Thread.sleep(10)
            idle()
        }
    }

    /**
     * Each event lasts one hour, which is why the day list shows a start of 9:00 as "09:00 -
     * 10:00".
     */
    private fun event(id: Int, title: String, start: Long, date: Long = start) =
        CalendarEvents(id, title, "", date, start, hour, date, "", "event")

    /**
     * The event is inserted with id 0, and the id the DAO returns is used to look the stored row
     * up again.
     */
    private fun store(title: String, start: Long) = runBlocking { dao.insert(event(0, title, start)).toInt() }
    private fun stored(id: Int) = runBlocking { dao.getEventById(id.toLong()) }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun shown(a: AppCompatActivity, id: Int): Fragment? = a.supportFragmentManager.findFragmentById(id)
    private fun main(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    private fun details(e: CalendarEvents?) = Robolectric.buildActivity(CalendarEventDetailsActivity::class.java,
        Intent(app, CalendarEventDetailsActivity::class.java).apply { e?.let { putExtra("event", it) } }).setup().get()
    private fun binding(a: AppCompatActivity) = (shown(a, R.id.event_details_fgrContainerView) as CalendarEventDetailsFragment).binding
    private fun dialogButton(positive: Boolean) = ShadowDialog.getLatestDialog().requireViewById<View>(
        if (positive) R.id.dialog_calendar_confirmation_btn_positive else R.id.dialog_calendar_confirmation_btn_negative)

    /** Binds the month's cells until the one showing [day]. */
    private fun cell(rv: RecyclerView, day: Int): View {
        val adapter = rv.adapter!!
        for (p in 7 until adapter.itemCount) {
            val holder = adapter.createViewHolder(rv, 0)
            adapter.bindViewHolder(holder, p)
            if (holder.itemView.requireViewById<TextView>(R.id.calendar_day_text).text == "$day") return holder.itemView
        }
        error("no day $day")
    }

    @Test
    fun monthViewShowsMonthsMarksEventDaysAndOpensDays() {
        val dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        store("Standup", today + 10 * hour)
        val main = main()
        main.requireViewById<View>(R.id.menuCalendar).performClick(); idle()
        val cal = shown(main, R.id.main_container) as CalendarFragment
        val pager = cal.binding.monthPager
        val months = cal.calendarPagerAdapter.monthIndices
        val now = monthIndexOf(Calendar.getInstance())
        // The pager opens on the current month and shows its title.
        assertEquals(now, months[pager.currentItem])
        assertEquals(monthTitle(now), cal.binding.monthTitle.text.toString())
        // The first adapter holds 24 months, from 12 before to 11 after the current one.
        assertEquals(now - 12..now + 11, months.first()..months.last())

        pager.setCurrentItem(months.size - 1, false); idle()
        // Reaching the last page appends 12 more months, giving 36.
        assertEquals(36, months.size)
        assertEquals(monthTitle(now + 11), cal.binding.monthTitle.text.toString())
        val titles = mutableListOf<String>()
        // Titles are recorded from here on, to show that the prepend in the next step never
        // flashes the new first month.
        cal.binding.monthTitle.doAfterTextChanged { titles += it.toString() }
        pager.setCurrentItem(1, false); idle()
        // Dragging right by 0.6 of the width from page 1 settles on page 0, month now − 12. That
        // triggers 12 more months in front, giving 48, while the visible month stays now − 12.
        pager.beginFakeDrag(); pager.fakeDragBy(pager.width * 0.6f); pager.endFakeDrag()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(48, months.size)
        assertEquals(now - 12, months[pager.currentItem])
        assertEquals(monthTitle(now - 12), cal.binding.monthTitle.text.toString())
        assertFalse(monthTitle(now - 24) in titles)

        pager.setCurrentItem(months.indexOf(now), false); idle()
        // Each month page is a child fragment tagged "f" plus its month index, and its view is the
        // day grid.
        val grid = cal.childFragmentManager.findFragmentByTag("f$now")!!.view as RecyclerView
        // The mark for today appears only once the stored event has loaded, so the check is
        // polled.
        waitFor { cell(grid, dayOfMonth).requireViewById<View>(R.id.calendar_day_event_mark).visibility == View.VISIBLE }
        // Any other day of the month has no event, and day 2 is used when today is the 1st.
        val otherDay = if (dayOfMonth == 1) 2 else 1
        assertEquals(View.INVISIBLE, cell(grid, otherDay).requireViewById<View>(R.id.calendar_day_event_mark).visibility)
        cell(grid, dayOfMonth).performClick(); idle()
        val day = shown(main, R.id.main_container) as CalendarDayEventsFragment
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL).format(today),
            day.binding.calendarDayEventsTvMonth.text.toString())

        // Going back from the day view returns to the month view, whose mode button opens the day
        // view. Two more back presses then lead through the calendar to home.
        main.onBackPressedDispatcher.onBackPressed(); idle()
        (shown(main, R.id.main_container) as CalendarFragment).binding.modeButton.performClick(); idle()
        assertTrue(shown(main, R.id.main_container) is CalendarDayEventsFragment)
        main.onBackPressedDispatcher.onBackPressed(); idle()
        main.onBackPressedDispatcher.onBackPressed(); idle()
        assertTrue(shown(main, R.id.main_container) is HomeFragment)
    }

    /**
     * Like cell(), this binds every position by hand, so it needs no layout.
     */
    private fun rows(f: CalendarDayEventsFragment): List<View> {
        val rv = f.binding.calendarDayEventRecycler
        val adapter = rv.adapter!!
        return (0 until adapter.itemCount).map { p -> adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, p) }.itemView }
    }

    private fun texts(f: CalendarDayEventsFragment) = rows(f).map {
        it.requireViewById<TextView>(R.id.calendar_event_title).text.toString() + " " + it.requireViewById<TextView>(R.id.calendar_event_time).text
    }

    @Test
    fun dayViewListsTheDaysEventsInTimeOrderAndOpensThem() {
        store("Late", tomorrow + 15 * hour)
        store("Early", tomorrow + 9 * hour)
        // At 25 hours past tomorrow's midnight this event falls on the following day, so the day
        // list holds two events.
        store("Next day", tomorrow + 25 * hour)
        val main = main()
        main.navigateToFragment(CalendarDayEventsFragment(tomorrow)); idle()
        var day = shown(main, R.id.main_container) as CalendarDayEventsFragment
        waitFor { day.calendarDayEventsAdapter.itemCount == 2 }
        // The events are sorted by start time, not by insertion order.
        assertEquals(listOf("Early 09:00 - 10:00", "Late 15:00 - 16:00"), texts(day))

        day.binding.addEventButton.performClick()
        // Adding from the day view starts the details screen with a blank event: id −1 and the
        // shown day as its date.
        val added = shadowOf(main).nextStartedActivity.getParcelableExtra("event", CalendarEvents::class.java)!!
        assertEquals(-1 to tomorrow, added.eventId to added.eventDate)
        rows(day)[0].performClick()
        val opened = Robolectric.buildActivity(CalendarEventDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Opening an existing row starts the details screen in edit mode with that event filled
        // in.
        assertTrue(opened.editMode)
        assertEquals("Early", binding(opened).eventTileTv.text.toString())

        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "12")
        main.navigateToFragment(CalendarDayEventsFragment(tomorrow)); idle()
        day = shown(main, R.id.main_container) as CalendarDayEventsFragment
        waitFor { day.calendarDayEventsAdapter.itemCount == 2 }
        // With the 12-hour setting the same event shows as "9:00 AM - 10:00 AM".
        assertEquals("Early 9:00 AM - 10:00 AM", texts(day)[0])
        day.binding.calendarDayEventsImgDisplayCalendarGrid.performClick(); idle()
        assertTrue(shown(main, R.id.main_container) is CalendarFragment)

        // This passes if recreating MainActivity with a day view on top completes without an
        // exception.
        val restored = Robolectric.buildActivity(MainActivity::class.java).setup()
        restored.get().navigateToFragment(CalendarDayEventsFragment(tomorrow)); idle()
        restored.recreate()
    }

    @Test
    fun newEventKeepsThePickedDateAndTimesOnResume() {
        val ctrl = Robolectric.buildActivity(CalendarEventDetailsActivity::class.java).setup()
        val f = shown(ctrl.get(), R.id.event_details_fgrContainerView) as CalendarEventDetailsFragment
        f.mViewModel.setEventDate(tomorrow)
        f.mViewModel.setEventStartTime(10, 0)
        f.mViewModel.setEventEndTime(11, 30)
        val picked = f.binding.eventDateTimeTv.text.toString() to f.binding.calendarEventTimeTv.text.toString()
        // A full stop and restart must not reset the picked date and times that are already shown.
        ctrl.pause().stop().restart().start().resume(); idle()
        assertEquals(picked, f.binding.eventDateTimeTv.text.toString() to f.binding.calendarEventTimeTv.text.toString())
    }

    @Test
    fun newEventChecksItsFieldsThenSavesAndSetsTheAlarm() {
        val a = details(event(-1, "", tomorrow))
        val b = binding(a)
        val f = shown(a, R.id.event_details_fgrContainerView) as CalendarEventDetailsFragment
        assertEquals(getFormattedDate(tomorrow), b.eventDateTimeTv.text.toString())
        b.calendarBtnSave.performClick(); idle()
        // A save with an empty title is refused with the title error toast.
        assertEquals(app.getString(R.string.event_title_error), toast())

        b.eventDateTimeTv.performClick(); idle()
        val picker = a.supportFragmentManager.findFragmentByTag("date_dialog")!!
        // The date picker's constraints reject yesterday and accept today in UTC, so past dates
        // cannot be picked.
        val validator = picker.requireArguments().getParcelable("CALENDAR_CONSTRAINTS_KEY", CalendarConstraints::class.java)!!.dateValidator
        val utcToday = com.google.android.material.datepicker.MaterialDatePicker.todayInUtcMilliseconds()
        assertTrue(validator.isValid(utcToday))
        assertFalse(validator.isValid(utcToday - 24 * hour))
        (picker as androidx.fragment.app.DialogFragment).dismiss(); idle()

        b.calendarEventTimeTv.performClick(); idle()
        val start = a.supportFragmentManager.findFragmentByTag("time_dialog") as MaterialTimePicker
        // Confirming the start time opens a second, separate picker for the end time.
        start.requireDialog().requireViewById<View>(R.id.material_timepicker_ok_button).performClick(); idle()
        val end = a.supportFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().single()
        assertNotSame(start, end)
        end.dismiss(); idle()

        f.mViewModel.setEventStartTime(10, 0)
        f.mViewModel.setEventEndTime(9, 30); idle()
        // An end of 9:30 before a start of 10:00 is reported as soon as it is set, and again on
        // save.
        assertEquals(app.getString(R.string.date_picker_error_wrong_dates), toast())
        b.eventTileTv.setText("Dentist")
        b.calendarBtnSave.performClick(); idle()
        assertEquals(app.getString(R.string.date_picker_error_wrong_dates), toast())
        // Clearing the date makes save fail with the missing-date toast, and the screen stays
        // open.
        f.mViewModel.setEventDate(null)
        b.calendarBtnSave.performClick(); idle()
        assertEquals(app.getString(R.string.no_date_set), toast())
        assertFalse(a.isFinishing)

        // With a title typed, back asks for confirmation, and the negative button keeps the screen
        // open. Cancel then asks again with the discard title.
        a.onBackPressedDispatcher.onBackPressed(); idle()
        dialogButton(false).performClick()
        b.calendarBtnCancel.performClick(); idle()
        assertEquals(app.getString(R.string.discard_event), ShadowDialog.getLatestDialog()
            .requireViewById<TextView>(R.id.dialog_calendar_confirmation_tv_title).text.toString())
        dialogButton(false).performClick()
        assertFalse(a.isFinishing)

        f.mViewModel.setEventDate(tomorrow)
        f.mViewModel.setEventStartTime(10, 0)
        f.mViewModel.setEventEndTime(11, 30)
        // Start and end are shown as one range once both are set.
        assertEquals("10:00 - 11:30", b.calendarEventTimeTv.text.toString())
        b.calendarBtnSave.performClick()
        waitFor { a.isFinishing }
        val saved = runBlocking { dao.getEventsList().first() }.single()
        // The stored duration is end minus start: 11:30 − 10:00 = 90 minutes = 5,400,000 ms.
        assertEquals(listOf("Dentist", "", tomorrow + 10 * hour, 90 * 60_000L),
            listOf(saved.eventTitle, saved.eventDescription, saved.eventStartTime, saved.eventDuration))
        assertEquals(app.getString(R.string.event_creation_success_toast), toast())
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        // Saving schedules exactly one alarm, at the event's start time.
        assertEquals(saved.eventStartTime, alarm.triggerAtMs)
    }

    @Test
    fun newEventBackAndCancelAskBeforeDiscarding() {
        val a = details(null)
        // An untouched new event closes on back without a dialog.
        a.onBackPressedDispatcher.onBackPressed(); idle()
        assertTrue(a.isFinishing)
        val typed = details(null)
        // Any typed field, even the description, turns back and cancel into a confirmation; the
        // positive button then discards.
        binding(typed).calendarDescriptionEt.setText("x")
        typed.onBackPressedDispatcher.onBackPressed(); idle()
        assertFalse(typed.isFinishing)
        dialogButton(true).performClick()
        assertTrue(typed.isFinishing)
        val cancelled = details(null)
        binding(cancelled).calendarBtnCancel.performClick(); idle()
        assertFalse(cancelled.isFinishing)
        dialogButton(true).performClick()
        assertTrue(cancelled.isFinishing)
    }

    @Test
    fun editFillsFieldsOnceUpdatesAndDeletes() {
        val id = store("Gym", tomorrow + 23 * hour)
        val ctrl = Robolectric.buildActivity(CalendarEventDetailsActivity::class.java,
            Intent(app, CalendarEventDetailsActivity::class.java).putExtra("event", stored(id))).setup()
        val b = binding(ctrl.get())
        // At 23:00 with one hour of duration the range ends at "00:00" of the next day.
        assertEquals("Gym" to "23:00 - 00:00", b.eventTileTv.text.toString() to b.calendarEventTimeTv.text.toString())
        // In edit mode the cancel button becomes a delete button.
        assertEquals(app.getString(R.string.delete), b.calendarBtnCancel.text.toString())
        b.eventTileTv.setText("Gym 2")
        // Fields are filled from the event once, so a pause and resume keeps the edited title.
        ctrl.pause().resume()
        assertEquals("Gym 2", b.eventTileTv.text.toString())
        b.calendarBtnSave.performClick()
        waitFor { stored(id)!!.eventTitle == "Gym 2" }
        // Saving an edited event updates the stored row rather than inserting a second one.
        assertEquals(1, runBlocking { dao.getEventsList().first() }.size)

        val back = details(stored(id))
        // Back on an unchanged existing event still asks first in this flow.
        back.onBackPressedDispatcher.onBackPressed(); idle()
        assertFalse(back.isFinishing)
        dialogButton(true).performClick()
        assertTrue(back.isFinishing)

        val del = details(stored(id))
        binding(del).calendarBtnCancel.performClick(); idle()
        // Confirming delete removes the row and shows the deletion toast.
        dialogButton(true).performClick()
        waitFor { del.isFinishing }
        assertNull(stored(id))
        assertEquals(app.getString(R.string.event_deleted_toast), toast())
    }

    @Test
    fun alarmNotifiesAndTheOpenedEventSavesBackToTheCalendar() {
        val id = store("Call Bob", System.currentTimeMillis() + hour)
        CalendarEventsAlarmHelper.setAlarm(app, stored(id)!!)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Firing the scheduled alarm posts a notification with the event title, and its content
        // intent opens the details screen flagged as coming from a notification.
        alarms.fireAlarm(alarms.scheduledAlarms.single()); idle()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        val n = notifications.allNotifications.single()
        assertEquals("Call Bob", shadowOf(n).contentTitle.toString())
        val open = shadowOf(n.contentIntent).savedIntent
        assertTrue(open.getBooleanExtra("notification", false))

        val a = Robolectric.buildActivity(CalendarEventDetailsActivity::class.java, open).setup().get()
        val b = binding(a)
        // Opened from a notification, save stays hidden until a field differs from the stored
        // event. It hides again when the text returns to the stored value.
        assertEquals(View.GONE, b.calendarBtnSave.visibility)
        assertEquals(View.VISIBLE, b.calendarBtnCancelWithoutChange.visibility)
        b.eventTileTv.setText("Call Bob!")
        assertEquals(View.VISIBLE, b.calendarBtnSave.visibility)
        b.eventTileTv.setText("Call Bob")
        assertEquals(View.GONE, b.calendarBtnSave.visibility)
        b.calendarDescriptionEt.setText("about rent")
        assertEquals(View.VISIBLE, b.calendarBtnSave.visibility)
        b.calendarBtnSave.performClick()
        // Saving writes the change and then starts MainActivity with a "from_calender" extra,
        // which opens on the calendar.
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals("about rent", stored(id)!!.eventDescription)
        val next = shadowOf(a).nextStartedActivity
        assertTrue(next.getBooleanExtra("from_calender", false))
        assertTrue(shown(main(next), R.id.main_container) is CalendarFragment)
    }

    @Test
    fun timeChecksAndOneShotCommands() {
        val zone = TimeZone.getDefault()
        // New York makes local midnight differ from UTC midnight, so the conversion of the
        // picker's UTC date to a local date is actually exercised.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val vm = GlobalContext.get().get<EditCalendarViewModel>()
            val seen = mutableListOf<CalendarEventDetailsCommand>()
            vm.mCalendarCommand.observeForever { it.getContentIfNotHandled()?.let(seen::add) }
            vm.saveEvent(eventTitle = "t", eventDescription = "")
            // This truncates to a UTC midnight: 1,900,000,000,000 / 86,400,000 = 21990 whole days,
            // and 21990 × 86,400,000 = 1,899,936,000,000.
            val pickedUtc = 1_900_000_000_000L / (24 * hour) * (24 * hour)
            vm.setEventDate(pickedUtc)
            // This is local midnight of the same calendar day that the UTC value names, which is
            // what the view model stores as the event date.
            val local = Calendar.getInstance().apply {
                val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = pickedUtc }
                clear(); set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
            }.timeInMillis
            vm.saveEvent(eventTitle = "t", eventDescription = "")
            vm.setEventStartTime(10, 0)
            vm.setEventEndTime(9, 59)
            vm.saveEvent(eventTitle = "t", eventDescription = "")
            vm.setEventEndTime(10, 0)
            // The commands arrive in this order: saving without a date, setting it, and saving
            // without times. Then start 10:00 alone, an end of 9:59 before the start, saving with
            // that range, and finally an end equal to the start, which is accepted.
            assertEquals(listOf(ShowErrorDateMissing, AssignEventDate(getFormattedDate(local)), ShowErrorTimeMissing,
                AssignEventTimeRange("10:00"), ShowErrorTimePicker, ShowErrorTimePicker, AssignEventTimeRange("10:00 - 10:00")), seen)

            vm.setEventDate(local + 15 * hour)
            vm.setEventStartTime(23, 0)
            // An end hour of 24 rolls into the next day, so 23:00 to 00:30 is stored as 90
            // minutes.
            vm.setEventEndTime(24, 30)
            assertEquals(AssignEventTimeRange("23:00 - 00:30"), seen.last())
            vm.saveEvent(eventTitle = "t", eventDescription = "")
            waitFor { seen.last() is ShowSuccessfulInsertion }
            val saved = (seen.last() as ShowSuccessfulInsertion).event
            // The start is stored as the local date plus 23 hours, so the 15 hours passed with
            // setEventDate do not carry into the start time.
            assertEquals(listOf(local, local + 23 * hour, 90 * 60_000L), listOf(saved.eventDate, saved.eventStartTime, saved.eventDuration))
            assertEquals(saved, stored(saved.eventId))

            var again: CalendarEventDetailsCommand? = null
            // The commands are one-shot: a new observer receives the last value, but its content
            // is already handled, so it gets null.
            vm.mCalendarCommand.observeForever { again = it.getContentIfNotHandled() }
            assertNull(again)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
