package info.myapp.allemailaccess.reminder.domain.usecases

import info.myapp.allemailaccess.reminder.domain.repository.EmailProvidersRepository

class IsEditModeShownUseCase(private val repository: EmailProvidersRepository) {
    operator fun invoke(): Boolean = repository.isEditModeShown()
}
