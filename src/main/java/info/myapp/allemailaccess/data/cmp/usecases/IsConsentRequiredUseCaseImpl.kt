/*
 * Wraps the repository's consent-required flag: invoke() reads it and setConsentRequired() writes
 * it, both delegating directly to CMPRepository, which holds any stored state.
 */
package info.myapp.allemailaccess.data.cmp.usecases

import info.myapp.allemailaccess.domain.repositories.cmp.usecases.IsConsentRequiredUseCase
import info.myapp.allemailaccess.domain.repositories.preferences.CMPRepository

class IsConsentRequiredUseCaseImpl(private val repository: CMPRepository) : IsConsentRequiredUseCase {
    override fun invoke(): Boolean = repository.isConsentRequired()

    override fun setConsentRequired(isRequired: Boolean) = repository.setConsentRequired(isRequired)
}
