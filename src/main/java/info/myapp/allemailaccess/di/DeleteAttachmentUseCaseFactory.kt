/*
 * Supplies Koin with a DeleteAttachmentUseCase that wraps the attachment manager resolved from the
 * calling scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.attachments.DeleteAttachmentUseCase
import info.myapp.allemailaccess.attachments.IAttachmentManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Matches Koin's definition signature, so the object can be registered directly; the parameters
 * holder goes unused.
 */
object DeleteAttachmentUseCaseFactory : Function2<Scope, ParametersHolder, DeleteAttachmentUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DeleteAttachmentUseCase {
        val attachmentManager: IAttachmentManager = scope.get()
        return DeleteAttachmentUseCase(attachmentManager)
    }
}
