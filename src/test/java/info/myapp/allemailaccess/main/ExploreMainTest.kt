package info.myapp.allemailaccess.main

import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.PreferenceManager
import com.calldorado.Calldorado
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.presentation.main.ui.MainActivity
import info.myapp.allemailaccess.presentation.main.viewmodel.MainViewModel
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.compat.ViewModelCompat
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ExploreMainTest {
    @After fun tearDown() { stopKoin() }

    private fun idle(ms: Long = 1000) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test fun explore() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        Calldorado.events.clear()
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        idle(2000)
        val vm by ViewModelCompat.viewModel(a, MainViewModel::class.java)
        println("VM ${vm.uiState.value} consent=${a.getSharedPreferences("calldorado",0).all}")
        val sa = shadowOf(a)
        while (sa.nextStartedActivity != null) {}
        val d = a.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        for (id in listOf(R.id.menuCalendar, R.id.menuTemplates, R.id.menuHome, R.id.menuAttachments, R.id.menuEditProviders, R.id.menuSettings, R.id.menuEula, R.id.menuPrivacyPolicy, R.id.menuConsent, R.id.menuLicenses, R.id.menuCallerIdSettings, R.id.menuRateUs)) {
            Calldorado.events.clear()
            d.openDrawer(GravityCompat.START); idle(300)
            val open1 = d.isDrawerOpen(GravityCompat.START)
            a.findViewById<View>(id)!!.performClick(); idle(500)
            println("CLICK ${a.resources.getResourceEntryName(id)} open=$open1->${d.isDrawerOpen(GravityCompat.START)} ev=${Calldorado.events.map{it.first}} frags=${a.supportFragmentManager.fragments.map{it.javaClass.simpleName}} bs=${a.supportFragmentManager.backStackEntryCount} sheet=${a.findViewById<View>(R.id.bottom_sheet)!!.visibility} consentEnabled=${a.findViewById<View>(R.id.menuConsent)!!.isEnabled}")
            var i = sa.nextStartedActivity
            while (i != null) { println("  STARTED $i flags=${i.flags} data=${i.data} cats=${i.categories}"); i = sa.nextStartedActivity }
            println("  DIALOG ${ShadowDialog.getLatestDialog()} ${ShadowAlertDialog.getLatestAlertDialog()?.let{ shadowOf(it).title }}")
            println("  PREFS ${a.getSharedPreferences("MyPreferences", 0).all}")
        }
        println("PREFS ${PreferenceManager.getDefaultSharedPreferences(a).all}")
        a.onBackPressedDispatcher.onBackPressed(); idle(300)
        println("BACK finishing=${a.isFinishing} bs=${a.supportFragmentManager.backStackEntryCount}")
    }
}
