/*
 * Binds ListAdapter rows by handing each holder its position and the item at that position in
 * currentList.
 */
package info.myapp.allemailaccess.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import info.myapp.allemailaccess.adapter.viewHolder.BaseAdapterViewHolder

abstract class BaseListAdapter<T : Any>(
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, BaseAdapterViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: BaseAdapterViewHolder, position: Int) {
        holder.onBindView(position, currentList[position])
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row.
     */
    override fun onBindViewHolder(holder: BaseAdapterViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.onBindView(position, currentList[position])
    }

    override fun getItemCount(): Int = currentList.size
}
