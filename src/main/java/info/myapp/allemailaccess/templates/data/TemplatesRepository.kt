/*
 * Implements ITemplatesRepository by passing each call straight to TemplateDao, so the templates
 * Flow, inserts, updates and deletes behave exactly as the DAO's do.
 */
package info.myapp.allemailaccess.templates.data

class TemplatesRepository(private val templateDao: TemplateDao) : ITemplatesRepository {
    override fun getTemplates() = templateDao.getTemplates()
    override suspend fun addTemplate(template: Template) = templateDao.insert(template)
    override suspend fun updateTemplate(template: Template) = templateDao.update(template)
    override suspend fun deleteTemplate(template: Template) = templateDao.delete(template)
}
