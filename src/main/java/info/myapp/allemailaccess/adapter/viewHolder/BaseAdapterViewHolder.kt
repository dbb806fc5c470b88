/*
 * Row holder base: subclasses must bind by position and item; the payload bind does nothing unless
 * overridden.
 */
package info.myapp.allemailaccess.adapter.viewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBindView(position: Int, itemData: Any?)
    open fun onBindView(position: Int, itemData: Any?, payload: Any) {
    }
}
