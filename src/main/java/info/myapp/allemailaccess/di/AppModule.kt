/*
 * Registers the app-wide Koin definitions: one Room database, the three DAOs taken from it, the
 * consent and remote-config repositories, a CMPManager factory and the MainViewModel. The DAO
 * singles fetch the database through get, so it is built on the first request for it or any DAO.
 */
package info.myapp.allemailaccess.di

import androidx.room.Room
import info.myapp.allemailaccess.calendar.data.db.AppDatabase
import info.myapp.allemailaccess.data.repositories.preferences.CMPRepositoryImpl
import info.myapp.allemailaccess.data.repositories.remoteconfig.RemoteConfigRepositoryImpl
import info.myapp.allemailaccess.domain.repositories.preferences.CMPRepository
import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository
import info.myapp.allemailaccess.presentation.base.cmp.CMPManager
import info.myapp.allemailaccess.presentation.main.viewmodel.MainViewModel
import info.myapp.allemailaccess.templates.data.TemplatesSeed
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    single<AppDatabase> {
        // TemplatesSeed is attached as a Room callback before build, so it takes part in the
        // database's create and open events. The name app_database fixes the file on disk.
        Room.databaseBuilder(androidContext(), AppDatabase::class.java, "app_database")
            .addCallback(TemplatesSeed(androidContext()))
            .build()
    }
    single { get<AppDatabase>().eventDao() }
    single { get<AppDatabase>().templateDao() }
    single { get<AppDatabase>().reminderDao() }

    single<CMPRepository> { CMPRepositoryImpl(androidContext()) }
    single<RemoteConfigRepository> { RemoteConfigRepositoryImpl() }

    // The first constructor argument comes from the caller's parameters, the second from the
    // graph, and each request makes a new instance.
    factory { params -> CMPManager(params.get(), get()) }

    // The caller must pass the first two arguments as parameters, in order. The remaining four are
    // resolved from the graph.
    viewModel { params -> MainViewModel(params.get(), params.get(), get(), get(), get(), get()) }
}
