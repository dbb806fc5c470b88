/*
 * Lists the saved templates and opens NewTemplateActivity to add or edit one. Tapping a row starts
 * that activity with the template under NewTemplateActivity.TEMPLATE, while the add button starts
 * it with no extra; a delete is forwarded to the ViewModel. The adapter is built for each new view
 * with ITEMS_PER_AD and viewLifecycleOwner, and observeState hands the templates from each new
 * uiState to it. The binding is set in onCreateView and must exist before onViewCreated reads it.
 */
package info.myapp.allemailaccess.templates.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import info.myapp.allemailaccess.adapter.emailprovider.EmailTemplate
import info.myapp.allemailaccess.adapter.template.TemplateClickListener
import info.myapp.allemailaccess.adapter.template.TemplatesAdapter
import info.myapp.allemailaccess.databinding.FragmentTemplatesBinding
import info.myapp.allemailaccess.presentation.base.extensions.observeState
import info.myapp.allemailaccess.reminder.screens.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class TemplateFragment : BaseFragment() {

    private lateinit var binding: FragmentTemplatesBinding
    /**
     * Koin supplies the ViewModel lazily, on first access.
     */
    private val viewModel: TemplateViewModel by viewModel()
    private val listener = object : TemplateClickListener {
        override fun onItemClicked(template: EmailTemplate) {
            // The tapped template goes along as an extra, so the activity opens on that template
            // rather than on an empty one.
            startActivity(Intent(requireContext(), NewTemplateActivity::class.java).putExtra(NewTemplateActivity.TEMPLATE, template))
        }

        override fun onItemDeleted(template: EmailTemplate) {
            viewModel.delete(template)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTemplatesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made for each view, tied to the view's lifecycle rather than the
        // fragment's.
        val adapter = TemplatesAdapter(ITEMS_PER_AD, viewLifecycleOwner, listener)
        binding.templatesList.layoutManager = LinearLayoutManager(requireContext())
        binding.templatesList.adapter = adapter
        binding.addTemplateButton.setOnClickListener {
            startActivity(Intent(requireContext(), NewTemplateActivity::class.java))
        }
        // Each state emission replaces the adapter's whole list with the current templates.
        observeState(viewModel.uiState) { adapter.setData(it.templates) }
    }

    companion object {
        /**
         * Passed to TemplatesAdapter as its first argument.
         */
        private const val ITEMS_PER_AD = 4
    }
}
