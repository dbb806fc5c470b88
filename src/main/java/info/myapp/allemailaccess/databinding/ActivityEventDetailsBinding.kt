/*
 * Holds typed references to the views of the activity_event_details layout, whose root is a
 * LinearLayout containing a back ImageButton. An instance comes from inflate(), which inflates and
 * then binds, or from bind() on a view inflated elsewhere.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class ActivityEventDetailsBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val eventDetailsImgBack: ImageButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): ActivityEventDetailsBinding = inflate(inflater, null, false)

        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityEventDetailsBinding {
            // Inflating with attachToRoot false returns the layout root itself, which bind()
            // needs. The view is added to parent afterwards only when requested, and nothing is
            // added when parent is null.
            val root = inflater.inflate(R.layout.activity_event_details, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic fun bind(view: View): ActivityEventDetailsBinding = ActivityEventDetailsBinding(
            view as LinearLayout,
            view.findViewById<ImageButton>(R.id.event_details_img_back)!!,
        )
    }
}
