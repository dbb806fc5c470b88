package info.myapp.allemailaccess.domain.repositories.cmp.usecases

interface IsConsentRequiredUseCase {
    operator fun invoke(): Boolean

    /** Stores whether consent is required. */
    fun setConsentRequired(isRequired: Boolean)
}
