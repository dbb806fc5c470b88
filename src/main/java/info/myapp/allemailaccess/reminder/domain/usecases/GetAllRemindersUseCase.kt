package info.myapp.allemailaccess.reminder.domain.usecases

import info.myapp.allemailaccess.reminder.domain.repository.RemindersRepository

class GetAllRemindersUseCase(private val remindersRepository: RemindersRepository) {
    operator fun invoke() = remindersRepository.getAll()
}
