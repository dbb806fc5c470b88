/*
 * Each use case forwards one call to ITemplatesRepository through invoke, so callers write
 * useCase(template). Add, update and delete suspend; GetTemplatesUseCase returns the repository's
 * Flow without suspending.
 */
package info.myapp.allemailaccess.templates.data

class AddTemplateUseCase(private val repository: ITemplatesRepository) {
    suspend operator fun invoke(template: Template) = repository.addTemplate(template)
}

class UpdateTemplateUseCase(private val repository: ITemplatesRepository) {
    suspend operator fun invoke(template: Template) = repository.updateTemplate(template)
}

class DeleteTemplateUseCase(private val repository: ITemplatesRepository) {
    suspend operator fun invoke(template: Template) = repository.deleteTemplate(template)
}

class GetTemplatesUseCase(private val repository: ITemplatesRepository) {
    operator fun invoke() = repository.getTemplates()
}
