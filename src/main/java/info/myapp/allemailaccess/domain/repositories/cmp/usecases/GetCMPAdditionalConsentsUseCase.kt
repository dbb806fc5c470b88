/*
 * Returns the current additional-consent result synchronously, without suspending.
 */
package info.myapp.allemailaccess.domain.repositories.cmp.usecases

import info.myapp.allemailaccess.domain.repositories.cmp.entities.AdditionalConsentsResultEntity

interface GetCMPAdditionalConsentsUseCase {
    operator fun invoke(): AdditionalConsentsResultEntity
}
