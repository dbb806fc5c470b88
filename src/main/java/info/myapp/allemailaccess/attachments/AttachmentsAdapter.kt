/*
 * Shows the attachments list with ad rows on top of the shared ad-aware base adapter.
 * onCreateViewHolder inflates an ad row for AD_VIEW_TYPE and an attachment row for any other type,
 * handing the click listener to each attachment holder. onBindViewHolder then binds attachment
 * holders with the item at that position and ad holders with the ad model for that position.
 */
package info.myapp.allemailaccess.attachments

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.BaseAdAdapter
import info.myapp.allemailaccess.adapter.emailprovider.AdViewHolder

internal class AttachmentsAdapter(itemsPerAd: Int, lifecycleOwner: LifecycleOwner, private val attachmentListener: AttachmentClickListener) : BaseAdAdapter(lifecycleOwner, itemsPerAd) {
    /**
     * Holders of any other class are skipped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is AttachmentsViewHolder) {
            holder.onBindView(items[position])
        } else if (holder is AdViewHolder) {
            holder.onBindView(getAdModel(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // AD_VIEW_TYPE inflates the ad row, and all other view types inflate attachment rows.
        return when(viewType) {
            AD_VIEW_TYPE -> {
                AdViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.ad_row, parent, false)
                )
            }
            else -> {
                AttachmentsViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.row_attachments, parent, false), attachmentListener
                )
            }
        }
    }
}
