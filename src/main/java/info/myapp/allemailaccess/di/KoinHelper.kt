/*
 * Starts Koin for the whole process with the application as Android context and all seven feature
 * modules loaded together.
 */
package info.myapp.allemailaccess.di

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

object KoinHelper {
    fun initKoin(app: Application) {
        // startKoin may run only once per process, so a second initKoin call throws.
        startKoin {
            androidContext(app)
            modules(
                appModule,
                getUseCaseModule(),
                providersModule,
                templatesModule,
                attachmentsModule,
                calendarModule,
                remindersModule,
            )
        }
    }
}
