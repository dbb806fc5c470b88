/*
 * Supplies Koin with a RenameAttachmentUseCase that wraps the attachment manager resolved from the
 * scope.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.attachments.IAttachmentManager
import info.myapp.allemailaccess.attachments.RenameAttachmentUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RenameAttachmentUseCaseFactory : Function2<Scope, ParametersHolder, RenameAttachmentUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RenameAttachmentUseCase {
        // Looked up by the IAttachmentManager type, and throws when the scope has no such
        // definition.
        val attachmentManager: IAttachmentManager = scope.get()
        return RenameAttachmentUseCase(attachmentManager)
    }
}
