/*
 * Builds a GetAttachmentsUseCase for Koin around the attachment manager taken from the resolving
 * scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.attachments.GetAttachmentsUseCase
import info.myapp.allemailaccess.attachments.IAttachmentManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Has the same Scope-and-parameters shape as a Koin definition, and no injection parameters are
 * read.
 */
object GetAttachmentsUseCaseFactory : Function2<Scope, ParametersHolder, GetAttachmentsUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetAttachmentsUseCase {
        val attachmentManager: IAttachmentManager = scope.get()
        return GetAttachmentsUseCase(attachmentManager)
    }
}
