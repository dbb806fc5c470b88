/*
 * Binds the fragment_templates layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which casts the root to ConstraintLayout and finds the list and the add button by
 * id. A missing id or a root of another type throws in bind.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import info.myapp.allemailaccess.R

class FragmentTemplatesBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val templatesList: RecyclerView,
    @JvmField val addTemplateButton: FloatingActionButton,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): FragmentTemplatesBinding = inflate(inflater, null, false)
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTemplatesBinding {
            // The layout is always inflated unattached and added by hand afterwards. parent then
            // only supplies layout params, and a null parent with attachToParent true adds
            // nothing.
            val root = inflater.inflate(R.layout.fragment_templates, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
        /**
         * Each lookup is forced non-null with !!, so a missing view fails here rather than when
         * the field is read later.
         */
        @JvmStatic fun bind(view: View): FragmentTemplatesBinding = FragmentTemplatesBinding(
            view as ConstraintLayout, view.findViewById<RecyclerView>(R.id.templatesList)!!, view.findViewById<FloatingActionButton>(R.id.addTemplateButton)!!)
    }
}
