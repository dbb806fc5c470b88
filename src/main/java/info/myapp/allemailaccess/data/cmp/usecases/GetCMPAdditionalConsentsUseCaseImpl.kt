/*
 * Exposes the repository's additional-consents result as a one-call use case: invoke() forwards
 * straight to CMPRepository.getAdditionalConsents() and returns that result without caching or
 * changing it.
 */
package info.myapp.allemailaccess.data.cmp.usecases

import info.myapp.allemailaccess.domain.repositories.cmp.entities.AdditionalConsentsResultEntity
import info.myapp.allemailaccess.domain.repositories.cmp.usecases.GetCMPAdditionalConsentsUseCase
import info.myapp.allemailaccess.domain.repositories.preferences.CMPRepository

class GetCMPAdditionalConsentsUseCaseImpl(private val repository: CMPRepository) : GetCMPAdditionalConsentsUseCase {
    override fun invoke(): AdditionalConsentsResultEntity = repository.getAdditionalConsents()
}
