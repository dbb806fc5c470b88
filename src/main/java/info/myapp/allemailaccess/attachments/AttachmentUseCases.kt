/*
 * Thin use cases over IAttachmentManager: listing wraps each MediaFile the manager returns in an
 * Attachment, keeping the manager's order, while renaming and deleting pass the Attachment's file
 * on and return the manager's Boolean result.
 */
package info.myapp.allemailaccess.attachments

import info.myapp.allemailaccess.adapter.emailprovider.Attachment

class GetAttachmentsUseCase(private val attachmentManager: IAttachmentManager) {
    operator fun invoke() = attachmentManager.getAttachments().map(::Attachment)
}

class RenameAttachmentUseCase(private val attachmentManager: IAttachmentManager) {
    operator fun invoke(attachment: Attachment, newName: String) = attachmentManager.rename(attachment.file, newName)
}

class DeleteAttachmentUseCase(private val attachmentManager: IAttachmentManager) {
    operator fun invoke(attachment: Attachment) = attachmentManager.delete(attachment.file)
}
