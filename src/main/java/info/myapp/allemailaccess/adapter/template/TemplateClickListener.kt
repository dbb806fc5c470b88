/*
 * Callbacks for tapping an EmailTemplate in a list and for deleting it.
 */
package info.myapp.allemailaccess.adapter.template

import info.myapp.allemailaccess.adapter.emailprovider.EmailTemplate

interface TemplateClickListener {
    fun onItemClicked(template: EmailTemplate)
    fun onItemDeleted(template: EmailTemplate)
}
