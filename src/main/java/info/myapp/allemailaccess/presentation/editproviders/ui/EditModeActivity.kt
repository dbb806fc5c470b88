/*
 * Lets the user pick email providers from a list, filter it by typed or spoken search text, and
 * select or clear all of them with one checkbox. Providers arrive from the view model's UI state
 * flow and go into the adapter, which also owns the filtering and the selection. Each keystroke
 * cancels and relaunches one debounced search job, and the select-all checkbox is then synced to
 * the adapter. Pressing back or tapping the toolbar title saves the adapter's selected items
 * through the view model and closes the screen.
 */
package info.myapp.allemailaccess.presentation.editproviders.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.emailedit.EditEmailProvidersAdapter
import info.myapp.allemailaccess.databinding.ActivityMainEditBinding
import info.myapp.allemailaccess.presentation.base.extensions.observeFlow
import info.myapp.allemailaccess.presentation.editproviders.viewmodel.EditModeUIState
import info.myapp.allemailaccess.presentation.editproviders.viewmodel.EditModeViewModel
import info.myapp.allemailaccess.utilities.Util
import info.myapp.allemailaccess.utilities.dpToPx
import info.myapp.allemailaccess.utilities.hideKeyboard
import info.myapp.allemailaccess.utilities.screenWidth
import kotlin.math.ceil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EditModeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainEditBinding

    /**
     * Holds the single pending debounced search, so an older query can never finish after a newer
     * one.
     */
    private var searchJob: Job? = null

    /**
     * Created lazily with the launch parameters from Util, so it is first touched in onCreate when
     * the UI state flow is observed.
     */
    private val viewModel: EditModeViewModel by viewModel {
        parametersOf(
            Util.getLaunchParams(this)
        )
    }

    private lateinit var adapter: EditEmailProvidersAdapter

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private val voiceSearchLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onVoiceSearchResult(result) }

    /**
     * Enabled from the start, so every back press saves the current selection and finishes instead
     * of taking the default back behaviour.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.saveSelectedProviders(adapter.selectedItems)
            finish()
        }
    }

    /**
     * Same save-and-finish path as back press, reached by tapping the toolbar title.
     */
    private fun onConfirmClick() {
        viewModel.saveSelectedProviders(adapter.selectedItems)
        finish()
    }

    private fun setupRecyclerView() {
        val width = screenWidth(this)
        val cellWidth = dpToPx(76)
        // How many 76dp cells fit across the screen; the adapter gets this count while the layout
        // manager stays a plain vertical list.
        val column = ceil((width / cellWidth).toFloat()).toInt()

        adapter = EditEmailProvidersAdapter(column, this)
        binding.listview.layoutManager = LinearLayoutManager(this)
        binding.listview.adapter = adapter
    }

    private fun setupSearchView() {
        //region [setup voice search]
        val voiceSearchActivities = packageManager.let {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)  //VERSION_CODES.TIRAMISU == 33
                it.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(0))
            else
                @Suppress("DEPRECATION")
                it.queryIntentActivities(intent, 0)
        }
        //endregion
        binding.searchView.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // ignore text change
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // For example, typing "g" then "m" quickly cancels the "g" job, so only "gm" is
                // searched, 500 ms after the last keystroke.
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    delay(500) // Debounce time
                    adapter.searchProvider(charSequence.toString())
                    // Filtering can change which items are visible, so the select-all box is
                    // re-read from the adapter afterwards.
                    binding.checkbox.isChecked = adapter.allSelected
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // ignore text change
            }

        })
        // On focus gain the voice and clear buttons appear and their listeners are bound; on focus
        // loss the keyboard and both buttons are hidden.
        binding.searchView.searchEditText.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                binding.searchView.voiceSearchButton.visibility =
                    if (voiceSearchActivities.isNotEmpty()) VISIBLE else GONE
                binding.searchView.voiceSearchButton.setOnClickListener {
                    startVoiceSearch()
                }
                binding.searchView.clearSearchButton.visibility = VISIBLE
                binding.searchView.clearSearchButton.setOnClickListener {
                    clearSearch()
                }
            } else {
                hideKeyboard(binding.searchView.searchEditText)
                binding.searchView.voiceSearchButton.visibility = GONE
                binding.searchView.clearSearchButton.visibility = GONE
            }
        }
    }

    private fun startVoiceSearch() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(
                RecognizerIntent.EXTRA_PROMPT,
                "Voice Search"
            )
        }
        voiceSearchLauncher.launch(intent)
    }

    private fun clearSearch() {
        // Setting empty text fires onTextChanged, which schedules an empty search after the
        // debounce. clearFocus then runs the focus-loss branch.
        binding.searchView.searchEditText.setText("")
        binding.searchView.searchEditText.clearFocus()
    }

    /**
     * Only a successful result with at least one match is used. The first match is placed in the
     * field, which starts the same debounced search as typing.
     */
    private fun onVoiceSearchResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data: Intent? = result.data
            val voiceSearchResult: ArrayList<String>? =
                data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (!voiceSearchResult.isNullOrEmpty()) {
                binding.searchView.searchEditText.setText(voiceSearchResult[0])
            }
        }
    }

    private fun updateUI(uiState: EditModeUIState) {
        // The state's providers are copied to a list and handed to the adapter as its full data
        // set.
        val emailProviders = uiState.emailProviders.toList()
        adapter.setEmailProviderList(emailProviders)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbar)

        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }

        binding.toolbar.titleView.setText(R.string.action_edit)
        binding.toolbar.titleView.visibility = VISIBLE
        binding.toolbar.titleView.setOnClickListener {
            onConfirmClick()
        }

        setupSearchView()
        // Must run before observeFlow below, because updateUI writes to the lateinit adapter.
        setupRecyclerView()

        binding.checkbox.setOnClickListener {
            onSelectAllClicked()
        }

        Util.setupWindow(this)
        // If the permission check fails, a request is made as soon as the screen is created.
        if (!Util.hasPermission(this)) Util.requestPermission(this)

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        observeFlow(this, viewModel.uiState, ::updateUI)
    }

    private fun onSelectAllClicked() {
        // CheckBox toggles itself before the click listener runs, so the new checked state is
        // passed to the adapter.
        adapter.selectAll(binding.checkbox.isChecked)
    }


}
