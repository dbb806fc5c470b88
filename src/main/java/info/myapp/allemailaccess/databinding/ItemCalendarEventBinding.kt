/*
 * Binds the item_calendar_event layout to its title and time text views. It follows the same path
 * as the other bindings: inflate inflates the layout, optionally attaches it, then calls bind for
 * the id lookups.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class ItemCalendarEventBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val calendarEventTitle: TextView,
    @JvmField val calendarEventTime: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): ItemCalendarEventBinding = inflate(inflater, null, false)

        /**
         * addView runs after inflation, so the returned binding is the same whether or not the
         * view was attached.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemCalendarEventBinding {
            val root = inflater.inflate(R.layout.item_calendar_event, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Both lookups use !!, so a layout lacking either id fails at bind time.
         */
        @JvmStatic fun bind(view: View): ItemCalendarEventBinding = ItemCalendarEventBinding(
            view as LinearLayout,
            view.findViewById<TextView>(R.id.calendar_event_title)!!,
            view.findViewById<TextView>(R.id.calendar_event_time)!!,
        )
    }
}
