/*
 * Gives typed access to the activity_main layout, whose root is a DrawerLayout holding an included
 * app bar, a CoordinatorLayout, a FrameLayout bottom sheet and twelve TextView menu entries.
 * inflate() builds the view tree and hands its root to bind(), which resolves every field once so
 * later code reads them without repeated lookups. The included app bar gets its own
 * AppBarMainBinding, so its toolbar and back button are reached through the appBar field.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class ActivityMainBinding private constructor(
    private val rootView: DrawerLayout,
    @JvmField val drawerLayout: DrawerLayout,
    @JvmField val appBar: AppBarMainBinding,
    @JvmField val rootContainer: CoordinatorLayout,
    @JvmField val bottomSheet: FrameLayout,
    @JvmField val menuHome: TextView,
    @JvmField val menuCalendar: TextView,
    @JvmField val menuTemplates: TextView,
    @JvmField val menuAttachments: TextView,
    @JvmField val menuEditProviders: TextView,
    @JvmField val menuSettings: TextView,
    @JvmField val menuEula: TextView,
    @JvmField val menuPrivacyPolicy: TextView,
    @JvmField val menuConsent: TextView,
    @JvmField val menuLicenses: TextView,
    @JvmField val menuCallerIdSettings: TextView,
    @JvmField val menuRateUs: TextView,
) : ViewBinding {
    override fun getRoot(): DrawerLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): ActivityMainBinding = inflate(inflater, null, false)

        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMainBinding {
            // The layout is inflated unattached so the returned view is the layout root rather
            // than parent; attaching is then left to the attachToParent flag.
            val root = inflater.inflate(R.layout.activity_main, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root view is passed twice, as rootView and as drawerLayout, because the layout's
         * root is the drawer itself. Every lookup uses !!, so a missing id throws
         * NullPointerException here instead of leaving a null field, and the cast throws
         * ClassCastException if the root is not a DrawerLayout.
         */
        @JvmStatic fun bind(view: View): ActivityMainBinding = ActivityMainBinding(
            view as DrawerLayout,
            view,
            AppBarMainBinding.bind(view.findViewById<View>(R.id.appBar)!!),
            view.findViewById(R.id.rootContainer)!!,
            view.findViewById(R.id.bottom_sheet)!!,
            view.findViewById(R.id.menuHome)!!,
            view.findViewById(R.id.menuCalendar)!!,
            view.findViewById(R.id.menuTemplates)!!,
            view.findViewById(R.id.menuAttachments)!!,
            view.findViewById(R.id.menuEditProviders)!!,
            view.findViewById(R.id.menuSettings)!!,
            view.findViewById(R.id.menuEula)!!,
            view.findViewById(R.id.menuPrivacyPolicy)!!,
            view.findViewById(R.id.menuConsent)!!,
            view.findViewById(R.id.menuLicenses)!!,
            view.findViewById(R.id.menuCallerIdSettings)!!,
            view.findViewById(R.id.menuRateUs)!!,
        )
    }
}
