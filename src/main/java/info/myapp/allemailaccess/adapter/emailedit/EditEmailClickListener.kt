/*
 * Callback through which an edit list reports that an EditEmailProviderItem was checked or
 * unchecked.
 */
package info.myapp.allemailaccess.adapter.emailedit

import info.myapp.allemailaccess.adapter.emailprovider.EditEmailProviderItem

interface EditEmailClickListener {
    fun onEmailProviderChecked(emailProvider: EditEmailProviderItem, selected: Boolean)
}
