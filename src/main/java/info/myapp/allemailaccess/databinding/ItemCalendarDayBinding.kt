/*
 * Binds the item_calendar_day layout. inflate creates the views and passes the root to bind, which
 * picks out the day text and the event mark by id. calendarDayEventMark is typed as a plain View,
 * so any view class under that id fits.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class ItemCalendarDayBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val calendarDayText: TextView,
    @JvmField val calendarDayEventMark: View,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): ItemCalendarDayBinding = inflate(inflater, null, false)

        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemCalendarDayBinding {
            // The layout is inflated without attaching so bind receives the layout's own root
            // rather than the parent. With a null parent, nothing is added.
            val root = inflater.inflate(R.layout.item_calendar_day, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A root that is not a LinearLayout, or a missing child id, throws here.
         */
        @JvmStatic fun bind(view: View): ItemCalendarDayBinding = ItemCalendarDayBinding(
            view as LinearLayout,
            view.findViewById<TextView>(R.id.calendar_day_text)!!,
            view.findViewById<View>(R.id.calendar_day_event_mark)!!,
        )
    }
}
