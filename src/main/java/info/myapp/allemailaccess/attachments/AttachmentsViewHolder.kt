/*
 * Binds one row of the attachment list: name, size and date text, plus open, share, rename and
 * delete icons whose taps go to the AttachmentClickListener with the bound Attachment.
 */
package info.myapp.allemailaccess.attachments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.emailprovider.Attachment
import info.myapp.allemailaccess.adapter.emailprovider.ListItem

class AttachmentsViewHolder(view: View, private val listener: AttachmentClickListener) : RecyclerView.ViewHolder(view) {

    /**
     * Each view is looked up once per holder; the !! makes construction fail at once if the row
     * layout lacks one of these ids.
     */
    private val name: TextView = view.findViewById(R.id.attachmentName)!!
    private val size: TextView = view.findViewById(R.id.attachmentSize)!!
    private val date: TextView = view.findViewById(R.id.attachmentDate)!!
    private val open: ImageView = view.findViewById(R.id.openAttachment)!!
    private val share: ImageView = view.findViewById(R.id.shareAttachment)!!
    private val rename: ImageView = view.findViewById(R.id.renameAttachment)!!
    private val delete: ImageView = view.findViewById(R.id.deleteAttachment)!!

    fun onBindView(data: ListItem) {
        // Items that are not an Attachment are skipped, so the row keeps the texts and listeners
        // of its previous binding.
        if (data !is Attachment) return
        name.text = data.fullName
        size.text = data.size
        date.text = data.date
        // Listeners are set again on every bind so a recycled row reports the attachment it now
        // shows.
        open.setOnClickListener { listener.onOpenClicked(data) }
        share.setOnClickListener { listener.onShareClicked(data) }
        rename.setOnClickListener { listener.onRenameClicked(data) }
        delete.setOnClickListener { listener.onDeleteClicked(data) }
    }
}
