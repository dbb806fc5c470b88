package info.myapp.allemailaccess.attachments

import info.myapp.allemailaccess.adapter.emailprovider.Attachment
import info.myapp.allemailaccess.presentation.base.BaseViewModel

data class AttachmentsUiState(val items: List<Attachment> = emptyList())

/**
 * A deleted attachment only leaves the list; its file is deleted when the deletion becomes final:
 * on the next deletion, on release or when the view model is cleared. Until then undo brings it back.
 */
class AttachmentsViewModel(
    private val getAttachmentsUseCase: GetAttachmentsUseCase,
    private val renameAttachmentUseCase: RenameAttachmentUseCase,
    private val deleteAttachmentUseCase: DeleteAttachmentUseCase,
) : BaseViewModel<AttachmentsUiState>(AttachmentsUiState()) {

    private var pendingDelete: Attachment? = null

    fun loadAttachments() {
        val items = getAttachmentsUseCase().filter { it.id != pendingDelete?.id }
        updateState { it.copy(items = items) }
    }

    fun deleteAttachment(attachment: Attachment) {
        release()
        pendingDelete = attachment
        updateState { state -> state.copy(items = state.items.filter { it.id != attachment.id }) }
    }

    fun undoDelete() {
        pendingDelete = null
        loadAttachments()
    }

    fun renameAttachment(attachment: Attachment, newName: String) {
        renameAttachmentUseCase(attachment, newName)
        loadAttachments()
    }

    fun release() {
        pendingDelete?.let { deleteAttachmentUseCase(it) }
        pendingDelete = null
    }

    override fun onCleared() {
        release()
    }
}
