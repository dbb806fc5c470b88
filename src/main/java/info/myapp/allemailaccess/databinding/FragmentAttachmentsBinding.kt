/*
 * Binds the fragment_attachments layout, a FrameLayout root holding a RecyclerView list and a
 * TextView named for the empty state. inflate() inflates without attaching, optionally adds the
 * root to parent, and passes it to bind(), which resolves both children.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import info.myapp.allemailaccess.R

class FragmentAttachmentsBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val attachmentsList: RecyclerView,
    @JvmField val attachmentEmptyTv: TextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): FragmentAttachmentsBinding = inflate(inflater, null, false)
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAttachmentsBinding {
            val root = inflater.inflate(R.layout.fragment_attachments, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
        /**
         * Both ids must exist under the root; !! turns a missing one into a NullPointerException
         * at bind time.
         */
        @JvmStatic fun bind(view: View): FragmentAttachmentsBinding = FragmentAttachmentsBinding(
            view as FrameLayout, view.findViewById<RecyclerView>(R.id.attachmentsList)!!, view.findViewById<TextView>(R.id.attachmentEmptyTv)!!)
    }
}
