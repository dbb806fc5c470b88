/*
 * Lists one day's events, each row showing the title and a start-to-end time range and handing the
 * event to onEventClicked when tapped.
 */
package info.myapp.allemailaccess.calendar.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.formatTime
import info.myapp.allemailaccess.databinding.ItemCalendarEventBinding

class CalendarDayEventsAdapter(
    private var events: List<CalendarEvents>,
    private val is24Hour: Boolean,
    private val onEventClicked: (CalendarEvents) -> Unit,
) : RecyclerView.Adapter<CalendarDayEventsAdapter.EventViewHolder>() {

    class EventViewHolder(val binding: ItemCalendarEventBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Swaps in the whole list and redraws every row, with no per-item change tracking.
     */
    fun setEvents(newEvents: List<CalendarEvents>) {
        events = newEvents
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = events.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EventViewHolder(ItemCalendarEventBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val event = events[position]
        holder.binding.calendarEventTitle.text = event.eventTitle
        // The end is start plus duration, so a 9:00 start with an eventDuration of 5400000 ms
        // shows as 9:00 - 10:30.
        holder.binding.calendarEventTime.text = formatTime(event.eventStartTime, is24Hour) + " - " +
            formatTime(event.eventStartTime + event.eventDuration, is24Hour)
        holder.itemView.setOnClickListener { onEventClicked(event) }
    }
}
