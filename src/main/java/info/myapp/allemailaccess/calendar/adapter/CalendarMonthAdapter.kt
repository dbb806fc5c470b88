/*
 * Positions 0 to 6 hold the weekday headers in the order of the calendar's first day of week, the
 * next blanks positions hold empty cells, and the rest hold day numbers from 1 to the month's
 * length. Marks appear only after setEvents, which keeps just the day numbers of this month.
 */
package info.myapp.allemailaccess.calendar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.monthIndexOf
import info.myapp.allemailaccess.databinding.ItemCalendarDayBinding
import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * A month as a 7-column grid: the weekday names, blank cells up to the first day, then the days.
 * Days holding events are marked; tapping a day hands its local midnight to onDayClicked.
 */
class CalendarMonthAdapter(
    private val monthStart: Calendar,
    private val onDayClicked: (Long) -> Unit,
) : RecyclerView.Adapter<CalendarMonthAdapter.DayViewHolder>() {

    class DayViewHolder(val binding: ItemCalendarDayBinding) : RecyclerView.ViewHolder(binding.root)

    private val firstDayOfWeek = monthStart.firstDayOfWeek
    /**
     * A month starting on Wednesday (4) with weeks starting on Sunday (1) gives (4 - 1 + 7) % 7 =
     * 3 blank cells; with Monday (2) first it gives 2.
     */
    private val blanks = (monthStart.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7
    private val weekdays = DateFormatSymbols.getInstance().shortWeekdays
    private var eventDays = emptySet<Int>()

    fun setEvents(events: List<CalendarEvents>) {
        val day = Calendar.getInstance()
        // One Calendar is reused for every event; events starting in another month are dropped and
        // the rest reduced to their day of month, duplicates merging in the set.
        eventDays = events.mapNotNullTo(HashSet()) { event ->
            day.timeInMillis = event.eventStartTime
            if (monthIndexOf(day) == monthIndexOf(monthStart)) day.get(Calendar.DAY_OF_MONTH) else null
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = 7 + blanks + monthStart.getActualMaximum(Calendar.DAY_OF_MONTH)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DayViewHolder(ItemCalendarDayBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        // Position 10 with 3 blanks gives day 1; header and blank positions give 0 or less, so
        // they never get a mark.
        val day = position - 7 - blanks + 1
        holder.binding.calendarDayText.text = when {
            // shortWeekdays is indexed by the Calendar constants 1 to 7; with Monday (2) first,
            // position 6 gives (1 + 6) % 7 + 1 = 1, Sunday.
            position < 7 -> weekdays[(firstDayOfWeek - 1 + position) % 7 + 1]
            day < 1 -> ""
            else -> day.toString()
        }
        holder.binding.calendarDayEventMark.visibility = if (day in eventDays) View.VISIBLE else View.INVISIBLE
        if (day < 1) {
            holder.itemView.setOnClickListener(null)
            holder.itemView.isClickable = false
        } else {
            holder.itemView.setOnClickListener {
                // A clone is changed so monthStart stays on day 1, and the result stays at local
                // midnight.
                onDayClicked((monthStart.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, day) }.timeInMillis)
            }
        }
    }
}
