/*
 * Turns the template store's flow into UI state and forwards add, update and delete requests to
 * their use cases. The init block collects getTemplatesUseCase in viewModelScope, so each emission
 * replaces the whole template list in state, and collection ends when the view model is cleared.
 */
package info.myapp.allemailaccess.templates.ui

import androidx.lifecycle.viewModelScope
import info.myapp.allemailaccess.adapter.emailprovider.EmailTemplate
import info.myapp.allemailaccess.presentation.base.BaseViewModel
import info.myapp.allemailaccess.templates.data.AddTemplateUseCase
import info.myapp.allemailaccess.templates.data.DeleteTemplateUseCase
import info.myapp.allemailaccess.templates.data.GetTemplatesUseCase
import info.myapp.allemailaccess.templates.data.Template
import info.myapp.allemailaccess.templates.data.TemplatesSeed
import info.myapp.allemailaccess.templates.data.UpdateTemplateUseCase
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

data class TemplateUiState(val templates: List<EmailTemplate> = emptyList())

class TemplateViewModel(
    getTemplatesUseCase: GetTemplatesUseCase,
    private val addTemplateUseCase: AddTemplateUseCase,
    private val updateTemplateUseCase: UpdateTemplateUseCase,
    private val deleteTemplateUseCase: DeleteTemplateUseCase,
) : BaseViewModel<TemplateUiState>(TemplateUiState()) {

    init {
        getTemplatesUseCase()
            .onEach { templates ->
                updateState {
                    // Each stored Template becomes an EmailTemplate whose icon comes from
                    // TemplatesSeed.iconOf by id, not from the stored row.
                    it.copy(templates = templates.map { t -> EmailTemplate(t.id, t.title, t.content, TemplatesSeed.iconOf(t.id)) })
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Add and update suspend in the caller's scope, while delete launches in viewModelScope and
     * returns before the deletion runs.
     */
    suspend fun addTemplate(template: Template) = addTemplateUseCase(template)

    suspend fun updateTemplate(template: Template) = updateTemplateUseCase(template)

    fun delete(template: EmailTemplate) {
        // The EmailTemplate is converted back with id, title and content only, and its icon is not
        // passed on.
        viewModelScope.launch { deleteTemplateUseCase(Template(template.id, template.title, template.content)) }
    }
}
