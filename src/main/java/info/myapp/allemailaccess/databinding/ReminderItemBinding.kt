/*
 * Binds the reminder_item layout: the reminder text, its place text and a delete button. inflate
 * inflates the layout unattached, adds it to the parent if asked, then calls bind, which casts the
 * root and finds each child by id.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class ReminderItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val reminderText: TextView,
    @JvmField val reminderPlace: TextView,
    @JvmField val deleteButton: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): ReminderItemBinding = inflate(inflater, null, false)

        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReminderItemBinding {
            // Passing false here and calling addView afterwards keeps the root returned by inflate
            // equal to the item itself.
            val root = inflater.inflate(R.layout.reminder_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments are positional and two of them are TextViews, so swapping the reminder_text
         * and reminder_place lookups would still compile but fill the wrong fields.
         */
        @JvmStatic fun bind(view: View): ReminderItemBinding = ReminderItemBinding(
            view as LinearLayout,
            view.findViewById<TextView>(R.id.reminder_text)!!,
            view.findViewById<TextView>(R.id.reminder_place)!!,
            view.findViewById<Button>(R.id.delete_button)!!,
        )
    }
}
