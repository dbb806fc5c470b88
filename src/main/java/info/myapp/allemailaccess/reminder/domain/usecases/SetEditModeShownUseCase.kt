package info.myapp.allemailaccess.reminder.domain.usecases

import info.myapp.allemailaccess.reminder.domain.repository.EmailProvidersRepository

class SetEditModeShownUseCase(private val repository: EmailProvidersRepository) {
    operator fun invoke() = repository.setEditModeShown()
}
