package info.myapp.allemailaccess.reminder.domain.usecases

import info.myapp.allemailaccess.reminder.domain.repository.EmailProvidersRepository

class GetSelectedProviderIndicesUseCase(private val repository: EmailProvidersRepository) {
    operator fun invoke(): List<Int> = repository.getSelectedProviderIds()
}
