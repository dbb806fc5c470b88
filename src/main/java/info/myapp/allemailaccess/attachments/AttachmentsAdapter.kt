package info.myapp.allemailaccess.attachments

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.BaseAdAdapter
import info.myapp.allemailaccess.adapter.emailprovider.AdViewHolder
import info.myapp.allemailaccess.adapter.emailprovider.ListItem

internal class AttachmentsAdapter(itemsPerAd: Int, lifecycleOwner: LifecycleOwner, private val attachmentListener: AttachmentClickListener) : BaseAdAdapter(lifecycleOwner, itemsPerAd) {
    /**
     * Non-ad positions are cast to ListItem, and the cast throws if an item is not one.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is AttachmentsViewHolder) {
            holder.onBindView(items[position] as ListItem)
        } else if (holder is AdViewHolder) {
            holder.onBindView(getAdModel(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 inflates the ad row, and all other view types inflate attachment rows.
        return when(viewType) {
            1 -> {
                AdViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.ad_row, parent, false)
                )
            }
            else -> {
                return AttachmentsViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.row_attachments, parent, false), attachmentListener
                )
            }
        }
    }
}
