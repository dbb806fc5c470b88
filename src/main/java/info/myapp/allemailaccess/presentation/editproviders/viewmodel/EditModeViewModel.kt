/*
 * Builds the selectable email provider list for the edit screen and saves the user's choice. On
 * construction, prepare() puts the device country's providers first and marks those whose id is in
 * the stored selection. On a first edit it also preselects the first four. It then publishes the
 * items as EditEmailProviderItem values in the UI state. saveSelectedProviders stores the ids it
 * is given, then records that the first edit and the edit mode are done.
 */
package info.myapp.allemailaccess.presentation.editproviders.viewmodel

import info.myapp.allemailaccess.adapter.emailprovider.EditEmailProviderItem
import info.myapp.allemailaccess.presentation.base.BaseViewModel
import info.myapp.allemailaccess.presentation.editproviders.ui.EditEmailProviderItemTemp
import info.myapp.allemailaccess.reminder.domain.usecases.GetSelectedProviderIndicesUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.IsFirstTimeEditUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.SetEditModeShownUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.SetFirstTimeEditCompletedUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.SetSelectedProviderIndicesUseCase
import info.myapp.allemailaccess.utilities.EmailProvider
import info.myapp.allemailaccess.utilities.ProviderCountry
import info.myapp.allemailaccess.utilities.getProviders

internal class EditModeViewModel(
    private val countryCode: String,
    private val getSelectedProviderIndicesUseCase: GetSelectedProviderIndicesUseCase,
    private val setSelectedProviderIndicesUseCase: SetSelectedProviderIndicesUseCase,
    private val isFirstTimeEditUseCase: IsFirstTimeEditUseCase,
    private val setFirstTimeEditCompletedUseCase: SetFirstTimeEditCompletedUseCase,
    private val setEditModeShownUseCase: SetEditModeShownUseCase
) : BaseViewModel<EditModeUIState>(
    initialState = EditModeUIState()
) {

    init {
        prepare()
    }

    // Providers of the user's country are moved to the front of the list.
    private fun getProvidersForCountry(): List<EmailProvider> {
        // The match is exact, so only these seven upper-case codes reorder the list; any other
        // code gives null.
        val country: ProviderCountry? = when (countryCode) {
            "AU" -> ProviderCountry.AUSTRALIA
            "DE" -> ProviderCountry.GERMANY
            "NL" -> ProviderCountry.NETHERLANDS
            "PT" -> ProviderCountry.PORTUGAL
            "KR" -> ProviderCountry.KOREA
            "CN" -> ProviderCountry.CHINA
            "CZ" -> ProviderCountry.CZECH
            else -> null
        }
        // With no matching country, the list keeps getProviders order.
        if (country == null) return getProviders()

        val ret = mutableListOf<EmailProvider>()
        getProviders().forEach {
            // Each match is inserted at index 0, so matches end up in reverse order ahead of the
            // rest. For A(DE), B, C(DE) with "DE", ret grows [A], [A, B], [C, A, B].
            if (it.country == country) ret.add(0, it)
            else ret += it
        }
        return ret
    }

    private fun prepare() {
        val mList = mutableListOf<EditEmailProviderItemTemp>()
        // The stored values are checked against provider.id, so they are ids, not list positions.
        val selectedIndices = getSelectedProviderIndicesUseCase()

        for (provider in getProvidersForCountry()) {
            mList.add(
                EditEmailProviderItemTemp(
                    id = provider.id,
                    title = provider.name,
                    url = provider.url,
                    icon = provider.icon,
                    isSelected = selectedIndices.contains(provider.id)
                )
            )
        }

        // On the first edit the first four providers are preselected.
        if (isFirstTimeEditUseCase()) {
            // This adds to any stored selection and hits the first four after country ordering.
            // The list must hold at least four providers.
            for (i in 0..3) {
                mList[i] = mList[i].copy(isSelected = true)
            }
        }

        updateState {
            it.copy(emailProviders = mList.map { item ->
                EditEmailProviderItem(
                    item.id,
                    item.title,
                    item.url,
                    item.icon,
                    item.isSelected,
                    item.isVisible,
                )
            })
        }
    }

    fun saveSelectedProviders(selectedProviders: List<EditEmailProviderItem>) {
        // Every given id is stored whatever its isSelected value, so the caller decides which
        // items count as chosen.
        setSelectedProviderIndicesUseCase(selectedProviders.map { it.id })
        setFirstTimeEditCompletedUseCase()
        setEditModeShownUseCase()
    }
}
