package info.myapp.allemailaccess.reminder.domain.usecases

import info.myapp.allemailaccess.reminder.domain.repository.EmailProvidersRepository

class SetFirstTimeEditCompletedUseCase(private val repository: EmailProvidersRepository) {
    operator fun invoke() = repository.setFirstTimeEditCompleted()
}
