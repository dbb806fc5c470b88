/*
 * Binds the activity_main_edit layout, a LinearLayout root with two included sections, a CheckBox
 * and a RecyclerView list. The toolbar and search sections are bound by their own binding classes
 * from the included views, so a change to either nested layout is made in
 * ActivityMainEditToolbarBinding or ActivityMainEditSearchBinding.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class ActivityMainEditBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: ActivityMainEditToolbarBinding,
    @JvmField val searchView: ActivityMainEditSearchBinding,
    @JvmField val checkbox: CheckBox,
    @JvmField val listview: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): ActivityMainEditBinding = inflate(inflater, null, false)
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMainEditBinding {
            val root = inflater.inflate(R.layout.activity_main_edit, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
        /**
         * Each findViewById result is forced with !!, so binding fails fast with a
         * NullPointerException when any of these ids is absent from the layout.
         */
        @JvmStatic fun bind(view: View): ActivityMainEditBinding = ActivityMainEditBinding(
            view as LinearLayout,
            ActivityMainEditToolbarBinding.bind(view.findViewById<View>(R.id.toolbar)!!),
            ActivityMainEditSearchBinding.bind(view.findViewById<View>(R.id.searchView)!!),
            view.findViewById(R.id.checkbox)!!,
            view.findViewById(R.id.listview)!!,
        )
    }
}
