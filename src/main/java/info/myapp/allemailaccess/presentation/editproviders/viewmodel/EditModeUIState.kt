/*
 * Holds the provider list shown by the edit screen, empty until loaded.
 */
package info.myapp.allemailaccess.presentation.editproviders.viewmodel

import info.myapp.allemailaccess.adapter.emailprovider.EditEmailProviderItem

data class EditModeUIState(
    val emailProviders: List<EditEmailProviderItem> = emptyList()
)
