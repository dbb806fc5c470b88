/*
 * Robolectric tests that drive the main activity through its drawer, the storage permission flow,
 * rating prompts, launch statistics, first-run dialogs and consent setup. They check the resulting
 * fragments, started intents, dialogs, stored preferences and recorded SDK events. Each test
 * builds the activity through launch, which clears recorded events, runs the lifecycle and then
 * pumps the main looper until the view model reports Ready or five seconds pass. setUp resets
 * shared static SDK state and remote config defaults before every test, and tearDown stops the
 * global Koin context. Helpers such as click, started and screen read the activity stored in a, so
 * they must run after launch.
 */
package info.myapp.allemailaccess.main

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Canvas
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.RatingBar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.PreferenceManager
import com.applovin.sdk.AppLovinPrivacySettings
import com.appvestor.adssdk.ads.model.ads.GamNativeAdModel
import com.calldorado.Calldorado
import com.calldorado.Calldorado.SettingsToggle
import com.calldorado.optin.OptinApi
import com.calldorado.ui.settings.SettingsActivity
import com.facebook.ads.AdSettings
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import info.myapp.allemailaccess.AllEmailAccessApplication
import info.myapp.allemailaccess.DisplayWebViewActivity
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.attachments.AttachmentsFragment
import info.myapp.allemailaccess.calendar.ui.CalendarFragment
import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository
import info.myapp.allemailaccess.onboarding.OnBoardingActivity
import info.myapp.allemailaccess.presentation.editproviders.ui.EditModeActivity
import info.myapp.allemailaccess.presentation.home.ui.HomeFragment
import info.myapp.allemailaccess.presentation.main.ui.MainActivity
import info.myapp.allemailaccess.presentation.main.viewmodel.MainViewModel
import info.myapp.allemailaccess.presentation.main.viewmodel.State
import info.myapp.allemailaccess.rate_us.RateUsCustomDialog
import info.myapp.allemailaccess.templates.ui.TemplateFragment
import info.myapp.allemailaccess.utilities.Util
import java.time.Duration
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.compat.ViewModelCompat
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Named preferences file, kept apart from the default preferences in prefs; the tests use it
     * for the EditMode, EditModeShown and launch_count keys.
     */
    private val myPrefs get() = app.getSharedPreferences("MyPreferences", 0)
    /**
     * Keeps only the name of each recorded pair. It is re-read on every access, so assertions see
     * everything recorded since launch last cleared the list.
     */
    private val events get() = Calldorado.events.map { it.first }
    /**
     * Read afresh on each access, so the loop in settle compares against the current wall-clock
     * time rather than a fixed value.
     */
    private val now get() = System.currentTimeMillis()
    /**
     * Set by launch to the newest activity; every helper and assertion works on that instance.
     */
    private lateinit var a: MainActivity

    @Before fun setUp() {
        // Loads the XML defaults before the activity reads remote config; the updating-user test
        // later edits the map that holds these defaults.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        // The SDK objects keep events, toggles and legal URLs in static state that outlives a
        // single test, and the opt-in tests assert their exact contents.
        Calldorado.events.clear()
        Calldorado.toggles.clear()
        Calldorado.privacyPolicyUrl = null
        OptinApi.Legality.eulaUrl = null
        OptinApi.Legality.privacyPolicyUrl = null
    }

    @After fun tearDown() { stopKoin() }

    /**
     * Idles the main looper every 10 ms until done returns true or ms milliseconds pass. The real
     * sleep gives background work time to post back to the main thread. With the default predicate
     * it always runs the full 300 ms. It never fails on timeout, so callers assert afterwards.
     */
    private fun settle(ms: Long = 300, done: () -> Boolean = { false }) {
        val end = now + ms
        while (now < end && !done()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    /**
     * True only once the MainViewModel that Koin resolves for the activity exposes a State.Ready
     * UI state.
     */
    private fun ready() = ViewModelCompat.viewModel(a, MainViewModel::class.java).value.uiState.value.state is State.Ready

    /**
     * Creates the activity, stores it in a and then calls beforeStart between onCreate and
     * onStart. Setup that must land at that point, such as granting permissions in the opt-in
     * test, goes there. Events are cleared first, so a relaunch does not inherit the previous
     * launch's events.
     */
    private fun launch(beforeStart: () -> Unit = {}): ActivityController<MainActivity> {
        Calldorado.events.clear()
        val c = Robolectric.buildActivity(MainActivity::class.java).create()
        a = c.get()
        beforeStart()
        c.start().postCreate(null).resume().visible()
        settle(5000) { ready() }
        return c
    }

    /**
     * nextStartedActivity removes and returns the newest started intent, so the sequence runs
     * newest first until null, and reversing it gives start order. Each call drains the queue, so
     * a bare call discards earlier intents.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(a).nextStartedActivity }.toList().reversed()

    /**
     * Opens the drawer without animation so the menu item can be clicked. It then advances the
     * main looper clock by one second so delayed tasks posted by the click run, draws the window
     * once and settles for 300 ms.
     */
    private fun click(id: Int) {
        val drawer = a.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        drawer.openDrawer(GravityCompat.START, false)
        a.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        a.window.decorView.draw(Canvas())
        settle()
    }

    private fun drawerOpen() = a.findViewById<DrawerLayout>(R.id.drawer_layout)!!.isDrawerOpen(GravityCompat.START)
    private fun screen() = a.supportFragmentManager.findFragmentById(R.id.main_container)
    private fun sheet() = a.findViewById<View>(R.id.bottom_sheet)!!.visibility
    /**
     * Registers a package under the Play services name, so code that checks for it finds it
     * installed; both rate-us paths depend on whether this ran.
     */
    private fun installPlayServices() =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })

    @Test fun drawerScreensSheetAndBack() {
        launch()
        // Calendar replaces home, hides the bottom sheet, closes the drawer and adds exactly one
        // back-stack entry.
        click(R.id.menuCalendar)
        assertTrue(screen() is CalendarFragment)
        assertEquals(View.GONE, sheet())
        assertFalse(drawerOpen())
        assertEquals(1, a.supportFragmentManager.backStackEntryCount)
        // Back pops to home instead of finishing the activity.
        a.onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue(screen() is HomeFragment)
        assertFalse(a.isFinishing)
        click(R.id.menuTemplates)
        assertTrue(screen() is TemplateFragment)
        assertEquals(View.VISIBLE, sheet())
        click(R.id.menuAttachments)
        assertTrue(screen() is AttachmentsFragment)
        click(R.id.menuHome)
        assertTrue(screen() is HomeFragment)
        assertEquals(View.VISIBLE, sheet())
        assertFalse(drawerOpen())
        // Only calendar and attachments log an opened event in addition to their clicked event;
        // templates and home log only clicked.
        assertEquals(
            listOf(Util.CALENDAR_CLICKED, Util.CALENDAR_OPENED, Util.TEMPLATES_CLICKED, Util.ATTACHMENTS_CLICKED, Util.ATTACHMENTS_OPENED, Util.HOME_CLICKED),
            events.filter { it.endsWith("_clicked") || it.endsWith("_opened") },
        )
        val ads = AllEmailAccessApplication.getInstance()!!.getAdManager()!!
        // An ad is offered while the calendar is shown, then the test leaves and returns by back.
        // The calendar reached that way still shows its placeholder, and the next offered ad hides
        // it.
        click(R.id.menuCalendar)
        ads.offer(GamNativeAdModel(NativeAd("Headline")))
        click(R.id.menuTemplates)
        a.onBackPressedDispatcher.onBackPressed()
        settle()
        val calendar = screen() as CalendarFragment
        assertFalse(a.isFinishing)
        assertEquals(View.VISIBLE, calendar.binding.adView.adPlaceholder.visibility)
        ads.offer(GamNativeAdModel(NativeAd("Headline")))
        assertEquals(View.GONE, calendar.binding.adView.adPlaceholder.visibility)
    }

    @Test fun drawerLinksStartActivities() {
        launch()
        // Drains intents started during launch so the later single() checks see only the menu's
        // own intent.
        started()
        click(R.id.menuEditProviders)
        // The EditMode flag is stored as true when the edit-providers item opens EditModeActivity.
        assertTrue(myPrefs.getBoolean("EditMode", false))
        assertEquals(EditModeActivity::class.java.name, started().single().component!!.className)
        assertFalse(drawerOpen())
        click(R.id.menuSettings)
        started().single().let {
            assertEquals(SettingsActivity::class.java.name, it.component!!.className)
            // assertEquals on flags demands CLEAR_TOP with no other flag set.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, it.flags)
        }
        // Both legal items start ACTION_VIEW intents carrying the configured URLs, in click order.
        click(R.id.menuEula)
        click(R.id.menuPrivacyPolicy)
        assertEquals(
            listOf("https://example.com/eula", "https://example.com/privacy-policy"),
            started().map { assertEquals(Intent.ACTION_VIEW, it.action); it.dataString },
        )
        assertFalse(drawerOpen())
        click(R.id.menuLicenses)
        // Builds the licences screen from the started intent to check the title passed to it.
        val licences = Robolectric.buildActivity(OssLicensesMenuActivity::class.java, started().single()).setup().get()
        assertEquals(a.getString(R.string.opensource_licenses), licences.title)
        click(R.id.menuCallerIdSettings)
        assertEquals(SettingsActivity::class.java.name, started().single().component!!.className)
        click(R.id.menuConsent)
        // Waits up to two seconds for the consent item to be enabled again after its flow runs.
        settle(2000) { a.findViewById<View>(R.id.menuConsent)!!.isEnabled }
        assertTrue(a.findViewById<View>(R.id.menuConsent)!!.isEnabled)
        // Of all items clicked here, only edit providers and caller ID settings log a clicked
        // event.
        assertEquals(listOf(Util.EDIT_PROVIDERS_CLICKED, Util.CALLER_ID_SETTINGS_CLICKED), events.filter { it.endsWith("_clicked") })
    }

    // Only sdk 35 is on this machine: the API 28 branch runs with SDK_INT set to 28 for the click.
    @Test fun attachmentsAskStoragePermissionOnApi28() {
        launch()
        // SDK_INT is changed only around the click and restored in finally, so the rest of the
        // test, including the result handling, runs at the real SDK level.
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try { a.findViewById<View>(R.id.menuAttachments)!!.performClick() } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk) }
        settle()
        // The click requests only WRITE_EXTERNAL_STORAGE with request code 200 and does not open
        // the fragment until a result arrives.
        shadowOf(a).lastRequestedPermission.let {
            assertEquals(200, it.requestCode)
            assertEquals(listOf(WRITE_EXTERNAL_STORAGE), it.requestedPermissions.toList())
        }
        assertFalse(screen() is AttachmentsFragment)
        val perms = arrayOf(WRITE_EXTERNAL_STORAGE)
        val dialogs = ShadowDialog.getShownDialogs().size
        // A denial while the rationale can still be shown adds no dialog.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true)
        a.onRequestPermissionsResult(200, perms, intArrayOf(PERMISSION_DENIED))
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        // A denial with no rationale shows the permission-denied dialog, whose positive button
        // opens the app's details settings.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false)
        a.onRequestPermissionsResult(200, perms, intArrayOf(PERMISSION_DENIED))
        val denied = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(a.getString(R.string.permission_denied_title), shadowOf(denied).title)
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().last().action)
        // A later grant for the same request code opens attachments and logs its click event.
        a.onRequestPermissionsResult(200, perms, intArrayOf(PERMISSION_GRANTED))
        settle()
        assertTrue(screen() is AttachmentsFragment)
        assertTrue(Util.ATTACHMENTS_CLICKED in events)
    }

    @Test fun rateUsWithPlayServicesStoresRating() {
        installPlayServices()
        launch()
        click(R.id.menuRateUs)
        val dialog = ShadowDialog.getLatestDialog() as RateUsCustomDialog
        assertTrue(Util.RATE_CLICKED in events)
        // A DPAD_RIGHT key press changes the rating bar, which stores alreadyContributed and
        // dismisses the dialog.
        dialog.findViewById<RatingBar>(R.id.rating_bar)!!.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertTrue(prefs.getBoolean("alreadyContributed", false))
        assertFalse(dialog.isShowing)
    }

    @Test fun rateUsWithoutPlayServicesSaysSorry() {
        launch()
        click(R.id.menuRateUs)
        assertEquals(a.getString(R.string.im_sorry_title_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // Without Play services a sorry alert appears instead and no rate event is logged.
        assertFalse(Util.RATE_CLICKED in events)
    }

    @Test fun ratingPromptAfterProviderDetail() {
        installPlayServices()
        // Marking edit mode as shown keeps launch from starting EditModeActivity, so the rating
        // flow is the only one in play.
        myPrefs.edit().putBoolean("EditModeShown", true).apply()
        val c = launch()
        assertFalse(Util.RATE_CLICKED in events)
        // Opening a provider page and then pausing and resuming the main activity triggers the
        // first rating dialog. providerDetailOpened is read with a default of true, so the
        // assertion proves it was stored back as false.
        Robolectric.buildActivity(DisplayWebViewActivity::class.java, Intent().putExtra("Url", "https://mail.example.com")).setup()
        c.pause().resume()
        assertEquals(listOf("first_rating_dialog_shown", Util.RATE_CLICKED), events.filter { "rat" in it })
        assertTrue(ShadowDialog.getLatestDialog() is RateUsCustomDialog)
        assertTrue(prefs.getLong("firstLaunchTime", 0) > 0)
        assertFalse(prefs.getBoolean("providerDetailOpened", true))
    }

    @Test fun ratingPromptSchedule() {
        installPlayServices()
        val day = 86_400_000L
        // Seeds the preferences, runs one full lifecycle and reports whether that launch logged a
        // rate event. For days = 3, firstLaunchTime is now − 259,200,000 − 60,000 ms. With
        // lastHours = 25, lastLaunchTime is now − 90,000,000 ms.
        fun prompted(days: Long, lastHours: Long = 25, contributed: Boolean = false, detail: Boolean = true, editShown: Boolean = true): Boolean {
            prefs.edit().putLong("firstLaunchTime", now - days * day - 60_000).putLong("lastLaunchTime", now - lastHours * day / 24)
                .putBoolean("alreadyContributed", contributed).putBoolean("providerDetailOpened", detail).apply()
            myPrefs.edit().putBoolean("EditModeShown", editShown).apply()
            launch().pause().stop().destroy()
            return Util.RATE_CLICKED in events
        }
        // The prompt appears after 1, 2, 3 and 10 days but not after 0, 4 or 9 days.
        assertEquals(listOf(true, true, true, true, false, false, false), listOf(1L, 2, 3, 10, 0, 4, 9).map { prompted(it) })
        // Each of the following cases keeps a third-day prompt away: the last launch only 23 hours
        // ago, a rating already given, no provider page opened, or edit mode not yet shown.
        assertFalse(prompted(3, lastHours = 23))
        assertFalse(prompted(3, contributed = true))
        assertFalse(prompted(3, detail = false))
        assertFalse(prompted(3, editShown = false))
    }

    @Test fun statEventsPerLaunch() {
        fun appEvents() = events.filter { it.startsWith("app_") }
        launch().pause().stop().destroy()
        // A first launch logs enter, DAU and session, in that order.
        assertEquals(listOf("app_enter", "app_dau", "app_session"), appEvents())
        // The next DAU time is stored in the future at hour 0 local time, so a relaunch the same
        // day logs no DAU.
        val dau = prefs.getLong("previousDauTriggerTime", 0)
        assertTrue(dau > now)
        assertEquals(0, Calendar.getInstance().apply { timeInMillis = dau }.get(Calendar.HOUR_OF_DAY))
        // A session time nine minutes old is too recent for a new session event, but eleven
        // minutes old is enough.
        prefs.edit().putLong("previousSessionTriggerTime", now - 9 * 60_000).apply()
        launch().pause().stop().destroy()
        assertEquals(listOf("app_enter"), appEvents())
        prefs.edit().putLong("previousSessionTriggerTime", now - 11 * 60_000).putLong("previousDauTriggerTime", now - 1).apply()
        // A stored count of 4 makes this launch the fifth, which adds app_enter_5th right after
        // app_enter.
        myPrefs.edit().putInt("launch_count", 4).apply()
        launch()
        assertEquals(listOf("app_enter", "app_enter_5th", "app_dau", "app_session"), appEvents())
    }

    @Test fun newUserGetsRolesOnceThenOnboardingAndEditMode() {
        launch().pause().stop().destroy()
        // A new user first sees the roles dialog. Launch then starts onboarding followed by edit
        // mode, and the edit-mode intent carries should_start_cdo as true.
        assertEquals(a.getString(R.string.roles_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        val edit = started()
        assertEquals(listOf(OnBoardingActivity::class.java.name, EditModeActivity::class.java.name), edit.map { it.component!!.className })
        assertTrue(edit[1].getBooleanExtra("should_start_cdo", false))
        val dialogs = ShadowDialog.getShownDialogs().size
        // A second launch shows no further dialog, so the roles prompt appears only once.
        launch()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test fun updatingUserNeverGetsRolesNorCmpHiddenForUpdates() {
        // Setting lastUpdateTime to 1,000 ms marks the install as an updated one for this test.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).lastUpdateTime = 1_000
        // Reads the private defaults map by reflection, so the flag below can be changed without a
        // fetch.
        val config = ReflectionHelpers.getField<MutableMap<String, String>>(FirebaseRemoteConfig.getInstance(), "defaults")
        runBlocking { GlobalContext.get().get<RemoteConfigRepository>().isCMPEnabled() }
        config["hide_cmp_for_updating_users"] = "true"
        // The flag is reset in finally so a failing launch does not leave it set for other tests.
        try { launch() } finally { config["hide_cmp_for_updating_users"] = "false" }
        // No roles dialog appears, yet the roles flag is still stored as prompted, and the consent
        // item is hidden.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(myPrefs.getBoolean(Util.ROLES_PROMPTED, false))
        assertEquals(View.GONE, a.findViewById<View>(R.id.menuConsent)!!.visibility)
    }

    @Test fun editModeOpensUntilShown() {
        // With onboarding already completed, each launch starts only EditModeActivity, until
        // EditModeShown is stored as true.
        prefs.edit().putBoolean(Util.ONBOARDING_COMPLETED, true).apply()
        launch().pause().stop().destroy()
        assertEquals(listOf(EditModeActivity::class.java.name), started().map { it.component!!.className })
        launch().pause().stop().destroy()
        assertEquals(listOf(EditModeActivity::class.java.name), started().map { it.component!!.className })
        myPrefs.edit().putBoolean("EditModeShown", true).apply()
        launch()
        assertTrue(started().isEmpty())
    }

    @Test fun onboardMenuOpensOnboardingThatMarksCompleted() {
        launch()
        started()
        // Opens the options-menu item through the shadow rather than through the drawer.
        shadowOf(a).clickMenuItem(R.id.Onboard)
        val intent = started().single()
        assertEquals(OnBoardingActivity::class.java.name, intent.component!!.className)
        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().get()
        assertFalse(Util.isOnBoardingCompleted(app))
        // Onboarding counts as completed only after its finish button is clicked, which also
        // finishes that activity.
        onboarding.findViewById<View>(R.id.finish_button)!!.performClick()
        assertTrue(Util.isOnBoardingCompleted(app))
        assertTrue(onboarding.isFinishing)
    }

    @Test fun optinAcceptanceSetsConditionsPrivacyAndLegalUrls() {
        // These privacy flags are set opposite to what launch is expected to leave. Accepted
        // opt-in sets do-not-sell, clears age restriction and empties the data-processing options.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(true, app)
        AppLovinPrivacySettings.setDoNotSell(false, app)
        AdSettings.setDataProcessingOptions(arrayOf("LDU"))
        launch()
        assertEquals(mapOf(Calldorado.Condition.EULA to true, Calldorado.Condition.PRIVACY_POLICY to true), Calldorado.e(app))
        assertTrue(AppLovinPrivacySettings.doNotSell)
        assertFalse(AppLovinPrivacySettings.isAgeRestrictedUser)
        assertEquals(0, AdSettings.processingOptions!!.size)
        assertTrue(ready())
        assertEquals("https://example.com/eula", OptinApi.Legality.eulaUrl)
        assertEquals("https://example.com/privacy-policy", OptinApi.Legality.privacyPolicyUrl)
        assertEquals("https://example.com/privacy-policy", Calldorado.privacyPolicyUrl)
    }

    @Test fun optinTogglesOnlyWhatWasNewlyGranted() {
        Calldorado.a(app, mapOf(Calldorado.Condition.EULA to true, Calldorado.Condition.PRIVACY_POLICY to true))
        shadowOf(app).grantPermissions(READ_PHONE_STATE)
        // READ_PHONE_STATE is granted before create while the other two are granted inside
        // beforeStart, so only the toggles for contacts and coarse location are expected.
        launch { shadowOf(app).grantPermissions(READ_CONTACTS, ACCESS_COARSE_LOCATION) }
        assertEquals(mapOf(SettingsToggle.CALLER_ID_FOR_CONTACTS to true, SettingsToggle.LOCATION_ENABLED to true), Calldorado.toggles)
    }

    @Test fun optinConsentGivenNowTogglesAllHeld() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE)
        launch()
        // Consent given during launch switches on every toggle except the contacts and location
        // ones, since those permissions were never granted.
        val phoneToggles = SettingsToggle.values().toSet() - SettingsToggle.CALLER_ID_FOR_CONTACTS - SettingsToggle.LOCATION_ENABLED
        assertEquals(phoneToggles, Calldorado.toggles.keys)
    }
}
