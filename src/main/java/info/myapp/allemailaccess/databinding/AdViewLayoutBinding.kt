/*
 * Binds the ad_view_layout layout, a FrameLayout root holding an inner FrameLayout container and a
 * placeholder TextView. Other bindings in this package, such as the calendar and new-template
 * ones, wrap their included ad areas with AdViewLayoutBinding.bind().
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class AdViewLayoutBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val adContainer: FrameLayout,
    @JvmField val adPlaceholder: TextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): AdViewLayoutBinding = inflate(inflater, null, false)

        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AdViewLayoutBinding {
            val root = inflater.inflate(R.layout.ad_view_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The view passed in must be this layout's FrameLayout root, or the cast throws
         * ClassCastException.
         */
        @JvmStatic fun bind(view: View): AdViewLayoutBinding = AdViewLayoutBinding(
            view as FrameLayout,
            view.findViewById<FrameLayout>(R.id.adContainer)!!,
            view.findViewById<TextView>(R.id.adPlaceholder)!!,
        )
    }
}
