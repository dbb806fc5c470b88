package info.myapp.allemailaccess.reminder.domain.usecases

import info.myapp.allemailaccess.reminder.domain.repository.EmailProvidersRepository
import info.myapp.allemailaccess.utilities.findProviderById

/**
 * order is the provider's place in the stored selection.
 */
data class SelectedProvider(val id: Int, val title: String, val url: String, val icon: Int, val order: Int)

class GetSelectedProvidersUseCase(private val repository: EmailProvidersRepository) {
    operator fun invoke(): List<SelectedProvider> =
        repository.getSelectedProviderIds().mapIndexedNotNull { order, id ->
            findProviderById(id)?.let { SelectedProvider(it.id, it.name, it.url, it.icon, order) }
        }
}
