/*
 * Binds the dialog_calendar_confirmation layout: a LinearLayout with a title TextView, a message
 * TextView, and negative and positive buttons. inflate() and bind() resolve all four children
 * once, so the texts and buttons are read through fields without repeated lookups.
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

class DialogCalendarConfirmationBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val dialogCalendarConfirmationTvTitle: TextView,
    @JvmField val dialogCalendarConfirmationTvMessage: TextView,
    @JvmField val dialogCalendarConfirmationBtnNegative: Button,
    @JvmField val dialogCalendarConfirmationBtnPositive: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): DialogCalendarConfirmationBinding = inflate(inflater, null, false)

        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogCalendarConfirmationBinding {
            // Inflating with attachToRoot false makes inflater.inflate return this layout's root
            // rather than parent, which bind() then casts to LinearLayout. When attachToParent is
            // true and parent is non-null, the root is added afterwards.
            val root = inflater.inflate(R.layout.dialog_calendar_confirmation, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic fun bind(view: View): DialogCalendarConfirmationBinding = DialogCalendarConfirmationBinding(
            view as LinearLayout,
            view.findViewById<TextView>(R.id.dialog_calendar_confirmation_tv_title)!!,
            view.findViewById<TextView>(R.id.dialog_calendar_confirmation_tv_message)!!,
            view.findViewById<Button>(R.id.dialog_calendar_confirmation_btn_negative)!!,
            view.findViewById<Button>(R.id.dialog_calendar_confirmation_btn_positive)!!,
        )
    }
}
