/*
 * The four actions each row of the attachment list offers, every one handed that row's Attachment.
 */
package info.myapp.allemailaccess.attachments

import info.myapp.allemailaccess.adapter.emailprovider.Attachment

interface AttachmentClickListener {
    fun onOpenClicked(attachment: Attachment)
    fun onShareClicked(attachment: Attachment)
    fun onRenameClicked(attachment: Attachment)
    fun onDeleteClicked(attachment: Attachment)
}
