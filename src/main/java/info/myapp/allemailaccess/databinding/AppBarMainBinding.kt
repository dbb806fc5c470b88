/*
 * Binds the app_bar_main layout, an AppBarLayout root containing a Toolbar and a back-button
 * ImageView. ActivityMainBinding and ActivityNewTemplateBinding bind it from the view with id
 * appBar, so both screens use these two references.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import info.myapp.allemailaccess.R

class AppBarMainBinding private constructor(
    private val rootView: AppBarLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val backButton: ImageView,
) : ViewBinding {
    override fun getRoot(): AppBarLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): AppBarMainBinding = inflate(inflater, null, false)

        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AppBarMainBinding {
            val root = inflater.inflate(R.layout.app_bar_main, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The two child lookups search under the AppBarLayout and use !!, so a missing toolbar or
         * backButton id throws NullPointerException.
         */
        @JvmStatic fun bind(view: View): AppBarMainBinding = AppBarMainBinding(
            view as AppBarLayout, view.findViewById(R.id.toolbar)!!, view.findViewById(R.id.backButton)!!)
    }
}
