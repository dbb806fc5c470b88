/*
 * Shows the home list of email providers plus call log and contacts entries, and handles taps on
 * them. onCreateView inflates the binding. onViewCreated builds an adapter sized to the screen
 * height and feeds view model state into updateUI, and onResume asks the view model to prepare. A
 * tapped EmailItem opens its URL in DisplayWebViewActivity when the network is up. Call log and
 * contacts entries open the system screen if the permission is held; otherwise a dialog starts the
 * request or opens the app's settings page. The two permission launchers open the chosen screen
 * once access is granted.
 */
package info.myapp.allemailaccess.presentation.home.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import info.myapp.allemailaccess.DisplayWebViewActivity
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.emailprovider.CallLogItem
import info.myapp.allemailaccess.adapter.emailprovider.ContactItem
import info.myapp.allemailaccess.adapter.emailprovider.EmailItem
import info.myapp.allemailaccess.adapter.emailprovider.EmailProvidersAdapter
import info.myapp.allemailaccess.adapter.emailprovider.EmailProvidersClickListener
import info.myapp.allemailaccess.adapter.emailprovider.ListItem
import info.myapp.allemailaccess.databinding.FragmentHomeBinding
import info.myapp.allemailaccess.location_permission.hasPermission
import info.myapp.allemailaccess.model.Utils
import info.myapp.allemailaccess.presentation.base.extensions.observeState
import info.myapp.allemailaccess.presentation.home.viewmodel.HomeUIState
import info.myapp.allemailaccess.presentation.home.viewmodel.HomeViewModel
import info.myapp.allemailaccess.utilities.dpToPx
import info.myapp.allemailaccess.utilities.getScreenHeight
import info.myapp.allemailaccess.utilities.getStyledText

import kotlin.math.ceil

import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : Fragment() {

    private val viewModel: HomeViewModel by viewModel()
    /**
     * Stays null until setupList runs; updateUI dereferences it with !!.
     */
    private var adapter: EmailProvidersAdapter?=null
    /**
     * Assigned in onCreateView before any other method touches it.
     */
    private lateinit var binding: FragmentHomeBinding
    /**
     * Dispatches by item type; a ListItem of any other type does nothing.
     */
    private val emailProviderCallback = object : EmailProvidersClickListener {
        override fun onItemClicked(item: ListItem) {
            if (item is EmailItem) {
                if (Utils.isNetworkAvailable(requireContext())) {
                    openUrl(item.url)
                } else {
                    // Reached only when the network check fails; the dialog has just an OK button.
                    showPermissionDialog()
                }
            } else if (item is CallLogItem) {
               // Returns while detached; the check below compares with true because context stays
               // nullable.
               context ?: return
                if (context?.hasPermission(Manifest.permission.READ_CALL_LOG) == true) {
                    openCallLog()
                } else {
                    requestCallLogPermission()
                }
            } else if (item is ContactItem) {
                context ?: return
                if (context?.hasPermission(Manifest.permission.READ_CONTACTS) == true) {
                    openContacts()
                } else {
                    requestContactsPermission()
                }
            }
        }
    }

    /**
     * Launchers are fields so they are registered during construction, which the Activity Result
     * API requires before the fragment is created.
     */
    private val callLogPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // The toast needs an attached context, but openCallLog runs regardless, and its
                // try/catch absorbs a failed start.
                context?.let {
                    Toast.makeText(
                        it,
                        R.string.call_log_permission_granted,
                        Toast.LENGTH_LONG
                    ).show()
                }
                openCallLog()
            }
        }

    private val contactsPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                context?.let {
                    Toast.makeText(
                        it,
                        R.string.contacts_permission_granted,
                        Toast.LENGTH_LONG
                    ).show()
                }
                openContacts()
            }
        }

    /**
     * The result is ignored; permission state is checked again on the next tap.
     */
    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    private fun openCallLog() {
        // If no activity can show the call log URI, the exception is only logged.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI))
        } catch (e: Exception) {
            Log.d("Exception", "OnClicked: ${e.message}")
        }
    }

    private fun openContacts() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    ContactsContract.Contacts.CONTENT_URI
                )
            )
        } catch (e: Exception) {
            Log.d("Exception", "OnClicked: ${e.message}")
        }
    }

    private fun setupList() {
        var rows = 10
        // Any failure while measuring keeps the default of 10 rows. ceil counts a partly visible
        // row, so a quotient of 8.4 gives 9.
        try {
            // Number of 76dp rows that fit on the screen
            rows = ceil(getScreenHeight(requireContext()) / dpToPx(76)).toInt()
        } catch (e: Exception) {
        }
        adapter = EmailProvidersAdapter(emailProviderCallback, this, rows)
        // The adapter is built before observation starts in onViewCreated, so updateUI never sees
        // it null.
        binding.listview.setLayoutManager(LinearLayoutManager(binding.listview.context))
        binding.listview.adapter = adapter
    }

    private fun requestCallLogPermission() {
        // Returns if detached, because getStyledText needs a context.
        val context = context ?: return
        showPermissionRationale(
            title = getString(R.string.access_call_log_title),
            message = getStyledText(context,R.string.access_call_log_message),
            permission = Manifest.permission.READ_CALL_LOG,
            permissionLauncher = callLogPermissionLauncher
        )
    }

    private fun requestContactsPermission() {
        val context = context ?: return
        showPermissionRationale(
            title = getString(R.string.access_call_log_title),
            message = getStyledText(context,R.string.access_contacts_message),
            permission = Manifest.permission.READ_CONTACTS,
            permissionLauncher = contactsPermissionLauncher
        )
    }

    private fun showPermissionDialog() {
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
        builder.setTitle(getString(R.string.receive_sms_title))
        builder.setMessage(getString(R.string.permission_to_access_sms))
        builder.setPositiveButton(
            getString(R.string.ok)
        ) { dialogInterface, _ -> dialogInterface.dismiss() }
        // Skipped while the activity is finishing, since showing a dialog on a finishing activity
        // can fail.
        if (!requireActivity().isFinishing) {
            builder.show()
        }
    }

    private fun showPermissionRationale(
        title: String,
        message: CharSequence,
        permission: String,
        permissionLauncher: ActivityResultLauncher<String>
    ) {
        val context = context ?: return
        // True after the user has denied once; false before the first request and after a
        // permanent denial.
        val rationale = shouldShowRequestPermissionRationale(permission)
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
        // Inflated with no parent because setView attaches it to the dialog.
        val view = LayoutInflater.from(context).inflate(R.layout.permission_dialog_layout, null)

        builder.setView(view)
        // The layout must contain the title and message ids, or these !! throw.
        val tvTitle = view.findViewById<TextView>(R.id.title)!!
        tvTitle.text = title
        val tvMessage = view.findViewById<TextView>(R.id.message)!!
        tvMessage.text = message


        // With a rationale due, the positive button opens settings; otherwise it asks the system
        // directly.
        if (rationale) {
            builder.setPositiveButton(
                getString(R.string.open_settings)
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A "package:" URI makes the details screen open this app's entry.
                val uri = Uri.fromParts("package", context.packageName ?: "", null)
                intent.data = uri
                settingsLauncher.launch(intent)
            }
        } else {
            builder.setPositiveButton(
                getString(R.string.allow)
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
                permissionLauncher.launch(permission)
            }
        }
        builder.setNegativeButton(
            getString(R.string.cancel)
        ) { dialogInterface, _ -> dialogInterface.dismiss() }
        if (!requireActivity().isFinishing) {
            builder.show()
        }
    }

    private fun openUrl(url: String) {
        val intent = Intent(requireContext(), DisplayWebViewActivity::class.java)
        // The URL travels under the key "Url", which the receiving activity must read to get it.
        intent.putExtra("Url", url)
        startActivity(intent)
    }

    private fun updateUI(uiState: HomeUIState) {
        // Entries that are not ListItem are dropped before reaching the adapter.
        val items = uiState.emailProviders.filterIsInstance<ListItem>()
        adapter!!.setData(items)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view itself.
        binding = FragmentHomeBinding.inflate(
            inflater, container,
            false,
        )
        return binding.root;
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onViewCreated.
        viewModel.prepare()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupList must come first, because updateUI relies on the adapter existing.
        setupList()
        observeState(viewModel.uiState, ::updateUI)
    }
}
