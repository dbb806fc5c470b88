/*
 * Contract for template storage: a Flow of all templates, plus suspending add, update and delete.
 */
package info.myapp.allemailaccess.templates.data

import kotlinx.coroutines.flow.Flow

interface ITemplatesRepository {
    fun getTemplates(): Flow<List<Template>>
    suspend fun addTemplate(template: Template)
    suspend fun updateTemplate(template: Template)
    suspend fun deleteTemplate(template: Template)
}
