/*
 * Binds the activity_main_edit_search layout: a LinearLayout holding a search EditText and two
 * ImageViews named for voice search and clearing. ActivityMainEditBinding reaches it through
 * bind() on the included view, while inflate() serves standalone use.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class ActivityMainEditSearchBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val searchEditText: EditText,
    @JvmField val voiceSearchButton: ImageView,
    @JvmField val clearSearchButton: ImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): ActivityMainEditSearchBinding = inflate(inflater, null, false)
        /**
         * With a null parent, the safe call skips addView even when attachToParent is true, so the
         * returned binding's root is then unattached.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMainEditSearchBinding {
            val root = inflater.inflate(R.layout.activity_main_edit_search, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
        @JvmStatic fun bind(view: View): ActivityMainEditSearchBinding = ActivityMainEditSearchBinding(
            view as LinearLayout,
            view.findViewById(R.id.searchEditText)!!,
            view.findViewById(R.id.voiceSearchButton)!!,
            view.findViewById(R.id.clearSearchButton)!!,
        )
    }
}
