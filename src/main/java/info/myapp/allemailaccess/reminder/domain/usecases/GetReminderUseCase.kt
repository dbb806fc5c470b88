package info.myapp.allemailaccess.reminder.domain.usecases

import info.myapp.allemailaccess.reminder.domain.repository.RemindersRepository

class GetReminderUseCase(private val remindersRepository: RemindersRepository) {
    suspend operator fun invoke(id: Long) = remindersRepository.getById(id)
}
