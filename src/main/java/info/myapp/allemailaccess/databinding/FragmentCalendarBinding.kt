/*
 * Binds the fragment_calendar layout: a LinearLayout with a ViewPager2 with id month_pager, mode
 * and add-event image buttons, a month title and an included ad area. The ad area is wrapped by
 * AdViewLayoutBinding.bind() on the view with id adView, so its container and placeholder are
 * reached through the adView field.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import info.myapp.allemailaccess.R

class FragmentCalendarBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val monthPager: ViewPager2,
    @JvmField val modeButton: ImageButton,
    @JvmField val addEventButton: ImageButton,
    @JvmField val monthTitle: TextView,
    @JvmField val adView: AdViewLayoutBinding,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): FragmentCalendarBinding = inflate(inflater, null, false)

        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCalendarBinding {
            val root = inflater.inflate(R.layout.fragment_calendar, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments are evaluated left to right, so a root that is not a LinearLayout fails the
         * cast before any lookup, and the first missing id stops binding with a
         * NullPointerException.
         */
        @JvmStatic fun bind(view: View): FragmentCalendarBinding = FragmentCalendarBinding(
            view as LinearLayout,
            view.findViewById<ViewPager2>(R.id.month_pager)!!,
            view.findViewById<ImageButton>(R.id.mode_button)!!,
            view.findViewById<ImageButton>(R.id.add_event_button)!!,
            view.findViewById<TextView>(R.id.month_title)!!,
            AdViewLayoutBinding.bind(view.findViewById<View>(R.id.adView)!!),
        )
    }
}
