package info.myapp.allemailaccess.reminder.domain.usecases

import info.myapp.allemailaccess.reminder.domain.repository.EmailProvidersRepository

class SetSelectedProviderIndicesUseCase(private val repository: EmailProvidersRepository) {
    operator fun invoke(ids: List<Int>) = repository.setSelectedProviderIds(ids)
}
