/*
 * Binds the fragment_calendar_day_events layout: a LinearLayout with an image button for the
 * calendar grid, a month TextView, an add-event button, an event RecyclerView and an included ad
 * area. The ad include has id adAdView here, unlike adView in FragmentCalendarBinding, and is
 * wrapped by AdViewLayoutBinding, so its inner views are reached through the adAdView field.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class FragmentCalendarDayEventsBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val calendarDayEventsImgDisplayCalendarGrid: ImageButton,
    @JvmField val calendarDayEventsTvMonth: TextView,
    @JvmField val addEventButton: ImageButton,
    @JvmField val calendarDayEventRecycler: RecyclerView,
    @JvmField val adAdView: AdViewLayoutBinding,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): FragmentCalendarDayEventsBinding = inflate(inflater, null, false)

        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCalendarDayEventsBinding {
            // The root is inflated unattached so bind() receives the layout's own LinearLayout.
            // The parent only gains the view when attachToParent is true and parent is non-null.
            val root = inflater.inflate(R.layout.fragment_calendar_day_events, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic fun bind(view: View): FragmentCalendarDayEventsBinding = FragmentCalendarDayEventsBinding(
            view as LinearLayout,
            view.findViewById<ImageButton>(R.id.calendar_day_events_img_display_calendar_grid)!!,
            view.findViewById<TextView>(R.id.calendar_day_events_tv_month)!!,
            view.findViewById<ImageButton>(R.id.add_event_button)!!,
            view.findViewById<RecyclerView>(R.id.calendar_day_event_recycler)!!,
            AdViewLayoutBinding.bind(view.findViewById<View>(R.id.adAdView)!!),
        )
    }
}
