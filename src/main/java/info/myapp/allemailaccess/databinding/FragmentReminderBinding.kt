/*
 * Binds the fragment_reminder layout: a LinearLayout with a shown-reminder TextView, reminder and
 * place text fields, a LinearLayout for suggestions, a current-location button, place and error
 * texts, an add button, an empty-state text and a RecyclerView of reminders. Unlike the calendar
 * bindings it has no included layouts, so bind() makes ten direct lookups under the root and wraps
 * nothing in a nested binding.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class FragmentReminderBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val shownReminder: TextView,
    @JvmField val reminderText: EditText,
    @JvmField val placeInput: EditText,
    @JvmField val suggestionsList: LinearLayout,
    @JvmField val currentLocationButton: Button,
    @JvmField val placeText: TextView,
    @JvmField val errorText: TextView,
    @JvmField val addButton: Button,
    @JvmField val emptyText: TextView,
    @JvmField val remindersList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): FragmentReminderBinding = inflate(inflater, null, false)

        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentReminderBinding {
            val root = inflater.inflate(R.layout.fragment_reminder, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * suggestionsList is typed LinearLayout, unlike the RecyclerView remindersList. Each !!
         * makes a missing id throw NullPointerException at bind time, and the root cast throws
         * ClassCastException if the layout root is not a LinearLayout.
         */
        @JvmStatic fun bind(view: View): FragmentReminderBinding = FragmentReminderBinding(
            view as LinearLayout,
            view.findViewById<TextView>(R.id.shown_reminder)!!,
            view.findViewById<EditText>(R.id.reminder_text)!!,
            view.findViewById<EditText>(R.id.place_input)!!,
            view.findViewById<LinearLayout>(R.id.suggestions_list)!!,
            view.findViewById<Button>(R.id.current_location_button)!!,
            view.findViewById<TextView>(R.id.place_text)!!,
            view.findViewById<TextView>(R.id.error_text)!!,
            view.findViewById<Button>(R.id.add_button)!!,
            view.findViewById<TextView>(R.id.empty_text)!!,
            view.findViewById<RecyclerView>(R.id.reminders_list)!!,
        )
    }
}
