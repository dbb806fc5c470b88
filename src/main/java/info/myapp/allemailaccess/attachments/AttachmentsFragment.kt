/*
 * Lists attachments and lets the user share, open, rename or delete each one. The view model's
 * uiState flow drives the list and is collected in lifecycleScope once the view exists. Row taps
 * reach the fragment through a single listener object. Share and open hand the file to other apps
 * through a FileProvider uri, while delete and rename first confirm in a dialog, then call the
 * view model and show a snackbar. A back press dismisses that snackbar, releases the view model
 * and navigates home.
 */
package info.myapp.allemailaccess.attachments

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.calldorado.Calldorado
import com.google.android.material.snackbar.Snackbar

import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.emailprovider.Attachment
import info.myapp.allemailaccess.calendar.ui.IFragmentNavigator
import info.myapp.allemailaccess.databinding.FragmentAttachmentsBinding
import info.myapp.allemailaccess.presentation.home.ui.HomeFragment
import info.myapp.allemailaccess.reminder.screens.base.BaseFragment
import info.myapp.allemailaccess.utilities.Util
import info.myapp.allemailaccess.utilities.dpToPx
import info.myapp.allemailaccess.utilities.screenWidth
import info.myapp.allemailaccess.utilities.showSnackbar
import info.myapp.allemailaccess.utilities.showSnackbarWithAction

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.viewmodel.ext.android.viewModel

import kotlin.math.ceil

class AttachmentsFragment : BaseFragment() {

    /**
     * Set in onCreateView; any use before the view is created throws.
     */
    private lateinit var binding: FragmentAttachmentsBinding
    /**
     * Created in initView, so row callbacks and state updates only reach it after onViewCreated.
     */
    private lateinit var adapter: AttachmentsAdapter
    private val viewModel: AttachmentsViewModel by viewModel()
    /**
     * The last snackbar shown, kept so a back press can dismiss it.
     */
    private var snackbar: Snackbar? = null
    /**
     * Sends each row action to the matching fragment method.
     */
    private val attachmentClickListener = object : AttachmentClickListener {
        override fun onShareClicked(attachment: Attachment) {
            shareAttachment(attachment)
        }

        override fun onRenameClicked(attachment: Attachment) {
            showRenameAttachmentDialog(attachment)
        }

        override fun onOpenClicked(attachment: Attachment) {
            openAttachment(attachment)
        }

        override fun onDeleteClicked(attachment: Attachment) {
            showDeleteAttachmentDialog(attachment)
        }
    }

    /**
     * These live in the companion, so the flag and message are shared by every instance of this
     * fragment and outlive any one of them.
     */
    companion object {
        // Set while the share chooser is open, cleared again in onResume
        private var sharing = false
        /**
         * Success text for the latest share, set in shareAttachment and shown only when the
         * chooser returns RESULT_OK.
         */
        private var pendingShareMessage = ""
        /**
         * Exposes the sharing flag read-only.
         */
        fun isSharing() = sharing
    }

    /**
     * Does nothing when the fragment has no context.
     */
    private fun initView() {
        context?.let { context ->
            binding.attachmentsList.layoutManager = LinearLayoutManager(context)
            // Items per ad come from the screen width over 90 dp; for example, a 1080 px screen
            // where 90 dp is 270 px gives 4.
            adapter = AttachmentsAdapter(ceil((screenWidth(context) / dpToPx(90)).toFloat()).toInt(), this, attachmentClickListener)
            binding.attachmentsList.adapter = adapter
            // Each emitted state replaces the adapter's data and switches between the list and the
            // empty text.
            viewModel.uiState
                .onEach { uiState ->
                    adapter.setData(uiState.items)
                    applyEmptyState(uiState.items.isEmpty())
                }.launchIn(lifecycleScope)
            // Loading starts only after the collector is attached.
            viewModel.loadAttachments()
        }
    }

    /**
     * Exactly one of the empty text and the list is visible at a time.
     */
    private fun applyEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            binding.attachmentEmptyTv.visibility = View.VISIBLE
            binding.attachmentsList.visibility = View.GONE
        } else {
            binding.attachmentEmptyTv.visibility = View.GONE
            binding.attachmentsList.visibility = View.VISIBLE
        }
    }

    /**
     * Registered as a field initializer, because activity-result launchers must be registered
     * before the fragment is created.
     */
    private var shareLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onShareActivityResult(result)
    }

    /**
     * An empty pending message means nothing was shared, so no snackbar appears.
     */
    private fun onShareActivityResult(result: ActivityResult) {
        context?.let { context ->
            if (result.resultCode == Activity.RESULT_OK && pendingShareMessage.isNotEmpty()) {
                snackbar = context.showSnackbar(binding.root, pendingShareMessage).also {
                    it.show()
                }
            }
        }
    }

    /**
     * Dismissing the snackbar first keeps an undo or success message from lingering over the home
     * screen, then the view model is released.
     */
    override fun handleOnBackPressed(): Boolean {
        snackbar?.dismiss()
        viewModel.release()
        (activity as? IFragmentNavigator)?.navigateToFragment(HomeFragment())
        return true
    }

    /**
     * Stores the binding before returning its root, so initView and the dialogs can use it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FragmentAttachmentsBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun onResume() {
        super.onResume()

        // Returning from the share chooser resumes the fragment, which ends the sharing state.
        sharing = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    fun shareAttachment(attachment: Attachment) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // contentUri uses !! on the raw file, so an attachment without one throws here.
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri(requireContext(), attachment))
        shareIntent.type = "${attachment.file.mainType}/*"
        // A null title leaves the chooser's default heading.
        shareLauncher.launch(Intent.createChooser(shareIntent, null))
        // These are set just after launch: onResume clears the flag, and the launcher result reads
        // the message.
        sharing = true
        pendingShareMessage = "${attachment.fullName} ${getString(R.string.shared_success)}"
    }

    /** The app's FileProvider uri of the attachment's file, which other apps may be granted to read. */
    private fun contentUri(context: Context, attachment: Attachment) =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", attachment.file.toRawFile()!!)

    /**
     * Asks another app to view the file with its mime type and grants it read access to the
     * content uri.
     */
    fun openAttachment(attachment: Attachment) {
        context?.let { context ->
            try {
                val openIntent = Intent().setAction(Intent.ACTION_VIEW)
                    .setDataAndType(contentUri(context, attachment), attachment.file.mimeType)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(openIntent)
                // Reached only if startActivity did not throw, so the Calldorado call runs only
                // when an app accepted the file.
                Calldorado.l(context, Util.ATTACHMENT_OPENED)
            } catch (e: ActivityNotFoundException) {
                // ActivityNotFoundException means no installed app handles this mime type.
                Toast.makeText(context, "Can't open this file", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Nothing is deleted until the user taps the delete button.
     */
    fun showDeleteAttachmentDialog(attachment: Attachment) {
        context?.let { context ->
            val builder = AlertDialog.Builder(context, R.style.DeleteAttachmentDialog)
            // The delete happens at once; undoDelete takes no argument, so the view model must
            // know which attachment to restore.
            val positiveButtonClick = { dialog: DialogInterface, _: Int ->
                viewModel.deleteAttachment(attachment)
                snackbar = showSnackbarWithAction(
                        context,
                        binding.root,
                        "${attachment.fullName} ${getString(R.string.delete_success)}",
                        getString(R.string.undo_delete)
                ) {
                    viewModel.undoDelete()
                }.also {
                    it.show()
                }
            }
            // Cancel has a null listener, so it only closes the dialog.
            builder.setMessage(getString(R.string.delete_attachment_confirmation))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.delete_file), positiveButtonClick)
                .show()
        }
    }

    fun showRenameAttachmentDialog(attachment: Attachment) {
        context?.let { context ->
            val editText = EditText(context).apply {
                isSingleLine = true
                setText(attachment.baseName)
                backgroundTintList = AppCompatResources.getColorStateList(context, R.color.colorBlue)
                setTextColor(ContextCompat.getColor(context, R.color.textPrimary))
                requestFocus()
            }

            // Wrapping the EditText in a FrameLayout lets these pixel margins inset it inside the
            // dialog.
            val container = FrameLayout(context)
            val params = FrameLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT
            )
            params.setMargins(60, 10, 90, 0)
            editText.layoutParams = params
            container.addView(editText)

            val builder = AlertDialog.Builder(context, R.style.DeleteAttachmentDialog)
            // The new name is read when Save is tapped and passed as typed, with no check here;
            // the snackbar names the attachment by its old fullName.
            val positiveButtonClick = { dialog: DialogInterface, _: Int ->
                viewModel.renameAttachment(attachment, editText.text.toString())
                snackbar = context.showSnackbar(binding.root,"${attachment.fullName} ${getString(R.string.rename_success)}").also {
                    it.show()
                }
            }
            // Cancel closes the dialog without renaming.
            builder.setTitle(getString(R.string.rename_attachment_dialog_title))
                .setView(container)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.save), positiveButtonClick)
                .show()
        }
    }
}
