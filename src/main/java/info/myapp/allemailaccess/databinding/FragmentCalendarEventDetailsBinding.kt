/*
 * Binds the fragment_calendar_event_details layout: a LinearLayout with two EditText fields,
 * eventTileTv and calendarDescriptionEt, two TextViews for date-time and time, three buttons for
 * cancel, cancel without change and save, and an included ad area under id adAdView. bind()
 * resolves all eight references once, and the ad include becomes an AdViewLayoutBinding.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class FragmentCalendarEventDetailsBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val eventTileTv: EditText,
    @JvmField val calendarDescriptionEt: EditText,
    @JvmField val eventDateTimeTv: TextView,
    @JvmField val calendarEventTimeTv: TextView,
    @JvmField val calendarBtnCancel: Button,
    @JvmField val calendarBtnCancelWithoutChange: Button,
    @JvmField val calendarBtnSave: Button,
    @JvmField val adAdView: AdViewLayoutBinding,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): FragmentCalendarEventDetailsBinding = inflate(inflater, null, false)

        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCalendarEventDetailsBinding {
            val root = inflater.inflate(R.layout.fragment_calendar_event_details, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments are evaluated in order: the root cast first, then each lookup. A missing id
         * throws NullPointerException at that point, and AdViewLayoutBinding.bind() runs last on
         * the adAdView include.
         */
        @JvmStatic fun bind(view: View): FragmentCalendarEventDetailsBinding = FragmentCalendarEventDetailsBinding(
            view as LinearLayout,
            view.findViewById<EditText>(R.id.event_tile_tv)!!,
            view.findViewById<EditText>(R.id.calendar_description_et)!!,
            view.findViewById<TextView>(R.id.event_date_time_tv)!!,
            view.findViewById<TextView>(R.id.calendar_event_time_tv)!!,
            view.findViewById<Button>(R.id.calendar_btn_cancel)!!,
            view.findViewById<Button>(R.id.calendar_btn_cancel_without_change)!!,
            view.findViewById<Button>(R.id.calendar_btn_save)!!,
            AdViewLayoutBinding.bind(view.findViewById<View>(R.id.adAdView)!!),
        )
    }
}
