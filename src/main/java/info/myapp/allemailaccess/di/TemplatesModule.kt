/*
 * Registers TemplatesRepository as the single ITemplatesRepository, built on a DAO from the graph,
 * and TemplateViewModel with four dependencies resolved from the graph.
 */
package info.myapp.allemailaccess.di

import info.myapp.allemailaccess.templates.data.ITemplatesRepository
import info.myapp.allemailaccess.templates.data.TemplatesRepository
import info.myapp.allemailaccess.templates.ui.TemplateViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val templatesModule = module {
    single<ITemplatesRepository> { TemplatesRepository(get()) }
    viewModel { TemplateViewModel(get(), get(), get(), get()) }
}
