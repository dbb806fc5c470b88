/*
 * Binds the activity_new_template layout: a LinearLayout with an included app bar, title and
 * content text fields, copy and save buttons, and an included ad area. Both includes are wrapped
 * in their own bindings, AppBarMainBinding and AdViewLayoutBinding, so their inner views are
 * reached through the toolbar and adView fields rather than directly.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class ActivityNewTemplateBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: AppBarMainBinding,
    @JvmField val titleEditText: EditText,
    @JvmField val contentEditText: EditText,
    @JvmField val copyBtn: Button,
    @JvmField val saveBtn: Button,
    @JvmField val adView: AdViewLayoutBinding,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): ActivityNewTemplateBinding = inflate(inflater, null, false)
        /**
         * The layout is inflated without attaching so that inflate() returns the layout root.
         * bind() then casts that root to LinearLayout, and the manual addView leaves the
         * attachToParent choice with the caller.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityNewTemplateBinding {
            val root = inflater.inflate(R.layout.activity_new_template, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
        // The app bar include is read as `toolbar`; its id is appBar because its inner Toolbar already has id toolbar.
        @JvmStatic fun bind(view: View): ActivityNewTemplateBinding = ActivityNewTemplateBinding(
            view as LinearLayout, AppBarMainBinding.bind(view.findViewById<View>(R.id.appBar)!!), view.findViewById<EditText>(R.id.titleEditText)!!,
            view.findViewById<EditText>(R.id.contentEditText)!!, view.findViewById<Button>(R.id.copyBtn)!!, view.findViewById<Button>(R.id.saveBtn)!!,
            AdViewLayoutBinding.bind(view.findViewById<View>(R.id.adView)!!))
    }
}
