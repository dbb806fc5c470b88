/*
 * Binds the fragment_home layout, a FrameLayout root with one RecyclerView list. inflate()
 * inflates unattached, optionally adds the root to parent, and passes it to bind().
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class FragmentHomeBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val listview: RecyclerView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): FragmentHomeBinding = inflate(inflater, null, false)
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
            val root = inflater.inflate(R.layout.fragment_home, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
        /**
         * The RecyclerView type is inferred from the constructor parameter, so findViewById needs
         * no explicit type argument. A missing listview id throws NullPointerException.
         */
        @JvmStatic fun bind(view: View): FragmentHomeBinding =
            FragmentHomeBinding(view as FrameLayout, view.findViewById(R.id.listview)!!)
    }
}
