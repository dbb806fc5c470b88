/*
 * Builds the home screen's item list and publishes it through the base view model's state. Each
 * prepare call starts with one call log item and one contact item. It then appends the selected
 * providers and replaces the whole list in the state.
 */
package info.myapp.allemailaccess.presentation.home.viewmodel

import info.myapp.allemailaccess.adapter.emailprovider.CallLogItem
import info.myapp.allemailaccess.adapter.emailprovider.ContactItem
import info.myapp.allemailaccess.adapter.emailprovider.EmailItem
import info.myapp.allemailaccess.presentation.base.BaseViewModel
import info.myapp.allemailaccess.reminder.domain.usecases.GetSelectedProvidersUseCase

internal class HomeViewModel(
    private val getSelectedProvidersUseCase: GetSelectedProvidersUseCase,
) : BaseViewModel<HomeUIState>(HomeUIState()) {
    fun prepare() {
        val list = mutableListOf<Any>()
        list.add(CallLogItem("CallLog"))
        list.add(ContactItem("Contact"))
        // Call log and contacts come first, followed by the selected providers in their configured order
        getSelectedProvidersUseCase().sortedBy { it.order }.forEach {
            // Only id, title, url and icon carry over into the item, and order is used just for
            // sorting.
            list.add(EmailItem(it.id, it.title, it.url, it.icon))
        }
        updateState { it.copy(emailProviders = list) }
    }
}
