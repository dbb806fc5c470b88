/*
 * Registers one AttachmentManager over the application context as the IAttachmentManager, and the
 * AttachmentsViewModel, whose three dependencies come from the graph.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.attachments.AttachmentManager
import info.myapp.allemailaccess.attachments.AttachmentsViewModel
import info.myapp.allemailaccess.attachments.IAttachmentManager
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val attachmentsModule = module {
    single<IAttachmentManager> { AttachmentManager(androidContext()) }
    viewModel { AttachmentsViewModel(get(), get(), get()) }
}
