/*
 * Binds the activity_main_edit_toolbar layout, whose root is itself a Toolbar holding a title
 * TextView. The same Toolbar is stored twice, as rootView and as toolbar, so it can be reached
 * through either getRoot() or the toolbar field.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class ActivityMainEditToolbarBinding private constructor(
    private val rootView: Toolbar,
    @JvmField val toolbar: Toolbar,
    @JvmField val titleView: TextView,
) : ViewBinding {
    override fun getRoot(): Toolbar = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): ActivityMainEditToolbarBinding = inflate(inflater, null, false)
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMainEditToolbarBinding {
            val root = inflater.inflate(R.layout.activity_main_edit_toolbar, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
        /**
         * The root must be a Toolbar, or the cast throws ClassCastException. A missing titleView
         * id throws NullPointerException from !!.
         */
        @JvmStatic fun bind(view: View): ActivityMainEditToolbarBinding =
            ActivityMainEditToolbarBinding(view as Toolbar, view, view.findViewById(R.id.titleView)!!)
    }
}
