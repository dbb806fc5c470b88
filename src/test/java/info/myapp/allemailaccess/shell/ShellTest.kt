/*
 * Robolectric tests drive the app through its own Koin graph: application start, the MainActivity
 * drawer, MainViewModel states, CMPManager consent flows, additional-consent parsing, remote
 * config flags and the ad config fallback. Remote config, UMP consent information, Firebase
 * Analytics, AppLovin privacy settings and the recorded Calldorado events live for the whole
 * process, so setUp resets them and tearDown reloads the remote config defaults and stops Koin.
 * Tests set remote config values through rc(), which lets the repository fetch once and then
 * writes into the defaults map by reflection. Work on other threads is awaited by idling the main
 * looper in waitFor until a condition holds.
 */
package info.myapp.allemailaccess.shell

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import com.applovin.sdk.AppLovinPrivacySettings
import com.calldorado.Calldorado
import com.calldorado.inappupdate.InAppUpdateManager
import com.calldorado.optin.OptinApi
import com.google.android.ump.ConsentInformation.ConsentStatus.NOT_REQUIRED
import com.google.android.ump.ConsentInformation.ConsentStatus.OBTAINED
import com.google.android.ump.ConsentInformation.ConsentStatus.REQUIRED
import com.google.android.ump.ConsentInformation.ConsentStatus.UNKNOWN
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus.DENIED
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus.GRANTED
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType.AD_STORAGE
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import info.myapp.allemailaccess.AllEmailAccessApplication
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.data.repositories.remoteconfig.RemoteConfigRepositoryImpl
import info.myapp.allemailaccess.domain.repositories.cmp.AdditionalConsentProvider.AppLovin
import info.myapp.allemailaccess.domain.repositories.cmp.entities.AdditionalConsentsResultEntity
import info.myapp.allemailaccess.domain.repositories.cmp.usecases.GetCMPAdditionalConsentsUseCase
import info.myapp.allemailaccess.domain.repositories.cmp.usecases.IsConsentRequiredUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.LegalUrls
import info.myapp.allemailaccess.domain.repositories.remoteconfig.RemoteConfigRepository
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.FetchRemoteConfigDataUseCase
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.IsHideCMPForBankedUsersEnabledUseCase
import info.myapp.allemailaccess.presentation.base.cmp.CMPManager
import info.myapp.allemailaccess.presentation.base.cmp.CMPManager.RequestInfoUpdateDeferredValue
import info.myapp.allemailaccess.presentation.home.ui.HomeFragment
import info.myapp.allemailaccess.presentation.main.ui.MainActivity
import info.myapp.allemailaccess.presentation.main.viewmodel.MainViewModel
import info.myapp.allemailaccess.presentation.main.viewmodel.State
import info.myapp.allemailaccess.presentation.splash.usecases.PrepareSplashScreenStateUseCase
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import unnamed.AppLovinSdkManager
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.getField
import org.robolectric.util.ReflectionHelpers.setField
import org.robolectric.util.ReflectionHelpers.setStaticField

@RunWith(RobolectricTestRunner::class)
class ShellTest : KoinComponent {
    /**
     * Robolectric builds the app's own application class for each test; appStartsAndReachesHome
     * runs its onCreate a second time.
     */
    private val app = RuntimeEnvironment.getApplication() as AllEmailAccessApplication
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val rc = FirebaseRemoteConfig.getInstance()
    private val ump = UserMessagingPlatform.getConsentInformation(app)
    private val fa = FirebaseAnalytics.getInstance(app)
    /**
     * Re-read on every access and reduced to event names, so checks see whatever was recorded
     * since the last clear.
     */
    private val events get() = Calldorado.events.map { it.first }
    /**
     * Resolved from Koin on each use, so it comes from the Koin context started for the current
     * test.
     */
    private val required get() = get<IsConsentRequiredUseCase>()

    // Values as if fetched: the repository's one fetch runs first, so it does not reset them.
    private fun rc(vararg kv: Pair<String, String>) {
        runBlocking { get<RemoteConfigRepository>().isCMPEnabled() }
        // putAll only adds or overwrites keys, so earlier overrides in the same test stay in force
        // until setDefaultsAsync reloads the XML defaults, as tearDown and drawerLegalItems do.
        getField<MutableMap<String, String>>(rc, "defaults").putAll(kv)
    }

    /**
     * Alternates idling the main looper with 5 ms sleeps so work finishing on other threads can
     * post back; after 5 s it stops without failing, leaving the caller's next assertion to catch
     * the timeout.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        do { shadowOf(getMainLooper()).idle(); Thread.sleep(5) } while (!cond() && System.currentTimeMillis() < end)
        shadowOf(getMainLooper()).idle()
    }

    /**
     * The optin flag is committed synchronously before the activity is built, so start-up reads
     * it. Removing "consent" from the "calldorado" preferences and waiting for it to reappear
     * makes the helper return only after the launch has written that key again.
     */
    private fun main(optinDone: Boolean = true): MainActivity {
        app.getSharedPreferences("calldorado_optin", 0).edit().putBoolean("optin_done", optinDone).commit()
        val ready = app.getSharedPreferences("calldorado", 0).apply { edit().remove("consent").commit() }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { waitFor { ready.contains("consent") } }
    }

    /**
     * UMP starts UNKNOWN with no form and no update error, and AppLovin consent starts false, so
     * each test sets only the state it needs.
     */
    @Before fun setUp() {
        Calldorado.events.clear(); fa.events.clear(); fa.consent.clear()
        ump.consentStatus = UNKNOWN; ump.isConsentFormAvailable = false; ump.updateError = null
        AppLovinPrivacySettings.setHasUserConsent(false, app)
    }

    /**
     * Reloads the defaults that rc() and adConfigFallsBackToDefault write into, and stops Koin so
     * the next test's application can start it again.
     */
    @After fun tearDown() {
        rc.setDefaultsAsync(R.xml.remote_config_defaults)
        stopKoin()
    }

    @Test fun appStartsAndReachesHome() {
        // Clears what the first onCreate already set up, so each assertion below proves the second
        // onCreate sets it again.
        stopKoin(); Calldorado.colors.clear(); Calldorado.started = false; InAppUpdateManager.j.application = null
        // Nulling the singleton makes LocalBroadcastManager.getInstance build a fresh instance
        // during this onCreate.
        setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
        app.onCreate()
        assertSame(app, FirebaseApp.getInstance().applicationContext)
        assertSame(app, AllEmailAccessApplication.getInstance())
        assertSame(app, InAppUpdateManager.j.application)
        assertEquals(13, Calldorado.colors.size)
        assertTrue(Calldorado.started && AppLovinSdkManager.sdk != null && GlobalContext.getOrNull() != null)
        // The synchronous broadcast of this action must remove the key from the default
        // preferences before sendBroadcastSync returns.
        prefs.edit().putBoolean("x", true).commit()
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(Intent("CLEANER_CLASS_SET_IT_ACTION"))
        assertFalse(prefs.contains("x"))
        assertTrue(main().supportFragmentManager.findFragmentById(R.id.main_container) is HomeFragment)
    }

    @Test fun launchConsentReachesReady() {
        // With optin not done, the launch leaves AppLovin consent false and shows the consent
        // drawer item.
        val a = main(optinDone = false)
        assertTrue(OptinApi.Legality.a(app) && !AppLovinPrivacySettings.hasUserConsent && !Calldorado.g(app))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.menuConsent)!!.visibility)
        // Once the CMP is disabled and optin is done, the next launch grants AppLovin consent and
        // hides the item.
        rc("cmp_enabled" to "false")
        val b = main()
        assertTrue(AppLovinPrivacySettings.hasUserConsent && Calldorado.g(app))
        assertEquals(View.GONE, b.findViewById<View>(R.id.menuConsent)!!.visibility)
    }

    @Test fun drawerConsentItem() {
        // OBTAINED with a form and the screen-1 TC string leads the drawer's consent flow to log
        // an accept.
        ump.consentStatus = OBTAINED; ump.isConsentFormAvailable = true
        prefs.edit().putString("IABTCF_TCString", TC_SCREEN1_755).commit()
        val item = main().findViewById<View>(R.id.menuConsent)!!
        // Clearing after launch makes the GRANTED checked below come from the click alone.
        fa.consent.clear()
        item.performClick()
        // The item stays disabled while the consent flow runs and is enabled again when it ends.
        assertFalse(item.isEnabled)
        waitFor { item.isEnabled }
        assertTrue(item.isEnabled && "gam_cmp_show_settings" in events && "gam_cmp_accept" in events)
        assertEquals(GRANTED, fa.consent[AD_STORAGE])

        // With a failing consent info update, the item must still come back enabled after the
        // click.
        ump.updateError = FormError(2, "offline")
        val item2 = main().findViewById<View>(R.id.menuConsent)!!
        assertFalse(AppLovinPrivacySettings.hasUserConsent)
        item2.performClick()
        assertFalse(item2.isEnabled)
        waitFor { item2.isEnabled }
        assertTrue(item2.isEnabled)
    }

    @Test fun drawerLegalItems() {
        // A malformed JSON value for legal_urls makes both legal items start no activity.
        rc("legal_urls" to "{eulaUrl:")
        val a = main()
        // Drains every activity started during launch so the following checks see only what the
        // clicks start.
        while (shadowOf(a).nextStartedActivity != null) Unit
        a.findViewById<View>(R.id.menuEula)!!.performClick()
        a.findViewById<View>(R.id.menuPrivacyPolicy)!!.performClick()
        assertNull(shadowOf(a).nextStartedActivity)
        // Reloading the XML defaults restores the legal URLs, and each click then opens its own
        // URL.
        rc.setDefaultsAsync(R.xml.remote_config_defaults)
        a.findViewById<View>(R.id.menuEula)!!.performClick()
        assertEquals("https://example.com/eula", shadowOf(a).nextStartedActivity.dataString)
        a.findViewById<View>(R.id.menuPrivacyPolicy)!!.performClick()
        assertEquals("https://example.com/privacy-policy", shadowOf(a).nextStartedActivity.dataString)
    }

    /**
     * Holding the repository's private fetchMutex keeps any remote config fetch waiting while the
     * view model is built and the collector attached. The Unconfined dispatcher runs the collector
     * at once up to its first suspension, so it is subscribed before unlock. Null states are
     * skipped, and the helper returns once the last state is no longer PreloadCMPConsentDialog.
     */
    private fun launchVm(update: Boolean, optin: Boolean): Pair<MainViewModel, MutableList<State>> {
        val lock = getField<Mutex>(get<RemoteConfigRepository>(), "fetchMutex")
        runBlocking { lock.lock() }
        val vm = get<MainViewModel> { parametersOf(update, optin) }
        val seen = CopyOnWriteArrayList<State>()
        CoroutineScope(Dispatchers.Unconfined).launch { vm.uiState.collect { it.state?.let(seen::add) } }
        lock.unlock()
        waitFor { seen.isNotEmpty() && seen.last() != State.PreloadCMPConsentDialog }
        return vm to seen
    }

    @Test fun viewModelOptinPending() {
        // With default config and optin pending, the preload state comes before StartOptin.
        assertEquals(listOf(State.PreloadCMPConsentDialog, State.StartOptin), launchVm(false, true).second)
        // For an updating user with hiding enabled the preload is skipped; the override stays set,
        // yet update=false below brings the preload back.
        rc("hide_cmp_for_updating_users" to "true")
        assertEquals(listOf(State.StartOptin), launchVm(true, true).second)
        val (vm, seen) = launchVm(false, true)
        // Finishing optin adds ShowCMPConsentDialog as the third state.
        vm.onOptinFinished()
        waitFor { seen.size == 3 }
        assertEquals(State.ShowCMPConsentDialog, seen.last())
    }

    @Test fun viewModelAfterOptin() {
        // With optin already done and default config, the consent dialog is the only state.
        assertEquals(listOf(State.ShowCMPConsentDialog), launchVm(false, false).second)
        rc("show_cmp_after_optin" to "false")
        val (vm, seen) = launchVm(false, false)
        // The string lists 1301, which additionalConsents maps to AppLovin, so refreshState flips
        // the first Ready flag to true and onCMPFailed sets it back to false.
        prefs.edit().putString("IABTCF_AddtlConsent", "2~7.1301~dv.33").commit()
        vm.refreshState(); waitFor { seen.size == 2 }
        vm.onCMPFailed(); waitFor { seen.size == 3 }
        assertEquals(listOf(State.Ready(false, true), State.Ready(true, true), State.Ready(false, true)), seen)
        // Hiding for updating users, and disabling the CMP altogether, both give Ready(true,
        // false) at once.
        rc("hide_cmp_for_updating_users" to "true")
        assertEquals(listOf(State.Ready(true, false)), launchVm(true, false).second)
        rc("cmp_enabled" to "false")
        assertEquals(listOf(State.Ready(true, false)), launchVm(false, false).second)
    }

    /**
     * One plain Activity built on first use and shared by every CMPManager a test creates.
     */
    private lateinit var act: Activity

    /**
     * UMP state is set before Koin builds the manager, since cmpStatuses checks consent effects
     * right after construction, before any present call.
     */
    private fun cmp(status: Int, form: Boolean = true, error: FormError? = null): CMPManager {
        if (!::act.isInitialized) act = Robolectric.buildActivity(Activity::class.java).setup().get()
        ump.consentStatus = status; ump.isConsentFormAvailable = form; ump.updateError = error
        return get { parametersOf(act) }
    }

    /**
     * Each callback records its outcome, and "none" means none ran. A single idle does not advance
     * the looper clock, so the timeout path cannot fire through this helper.
     */
    private fun CMPManager.present(settings: Boolean = false): String {
        var out = "none"
        presentConsent(settings, { out = "done" }, { out = "fail" }, { out = "timeout" })
        shadowOf(getMainLooper()).idle()
        return out
    }

    @Test fun cmpStatuses() {
        // Consent is marked required first to show that, for each status other than REQUIRED,
        // presenting clears it and grants ad storage without showing a form.
        for (s in listOf(OBTAINED, NOT_REQUIRED, UNKNOWN)) {
            required.setConsentRequired(true)
            assertEquals("done", cmp(s).present())
            assertFalse(required())
            assertEquals(GRANTED, fa.consent[AD_STORAGE])
        }
        assertFalse("gam_cmp_show" in events)
        // With REQUIRED, construction alone marks consent required and denies ad storage;
        // presenting then logs gam_cmp_show.
        val m = cmp(REQUIRED)
        assertTrue(required())
        assertEquals(DENIED, fa.consent[AD_STORAGE])
        assertEquals("done", m.present())
        assertTrue("gam_cmp_show" in events)
        m.logConsentAway()
        assertEquals("gam_cmp_away", events.last())
    }

    @Test fun cmpNoFormOrUpdateFailure() {
        // REQUIRED with no form still reports done, logging an analytics event whose message says
        // no form is available.
        assertEquals("done", cmp(REQUIRED, form = false).present())
        assertEquals("No consent form is available", fa.events.last().second!!.getString("message"))
        // An update error reports fail and logs its code; consent stays required from the previous
        // call.
        assertEquals("fail", cmp(NOT_REQUIRED, error = FormError(3, "net")).present())
        assertEquals(3, fa.events.last().second!!.getInt("error_code"))
        assertTrue(required())
    }

    @Test fun cmpTimeout() {
        // The private deferred is swapped for one that is not yet completed, so the consent info
        // update stays pending. Nothing fires after 9,900 ms, and the timeout callback has fired
        // by 10,100 ms.
        val m = cmp(REQUIRED, form = false)
        val reply = CompletableDeferred<RequestInfoUpdateDeferredValue>()
        setField(m, "consentInfoUpdateDeferred", reply)
        var out = "none"
        m.presentConsent(false, { out = "done" }, { out = "fail" }, { out = "timeout" })
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(9_900))
        assertEquals("none", out)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals("timeout", out)
        // A success arriving after the timeout still marks consent required, although required was
        // cleared and a form is available, but no further callback runs and no form is shown.
        ump.isConsentFormAvailable = true; required.setConsentRequired(false)
        reply.complete(RequestInfoUpdateDeferredValue.Success)
        shadowOf(getMainLooper()).idle()
        assertTrue(required())
        assertEquals("timeout", out)
        assertFalse("gam_cmp_show" in events)
    }

    @Test fun cmpAcceptDecodesTcString() {
        // Presented as settings, the screen-1 string logs an accept and grants ad storage,
        // screen-2 logs none and denies it, and an unparsable string logs none; its ad storage
        // value is not checked.
        for ((tc, accepted) in listOf(TC_SCREEN1_755 to true, TC_SCREEN2_754 to false, "not-a-tc" to false)) {
            prefs.edit().putString("IABTCF_TCString", tc).commit()
            Calldorado.events.clear()
            val m = cmp(OBTAINED)
            fa.consent.clear()
            assertEquals("done", m.present(settings = true))
            assertEquals(accepted, "gam_cmp_accept" in events)
            if (tc != "not-a-tc") assertEquals(if (accepted) GRANTED else DENIED, fa.consent[AD_STORAGE])
            // After a settings presentation, logConsentAway logs nothing.
            m.logConsentAway()
            assertFalse("gam_cmp_away" in events)
        }
    }

    @Test fun additionalConsents() {
        // Only an exact 1301 in the list after the "2~" prefix counts: 13011 does not match, 1301
        // after "dv." is ignored, and a bare "1301" or a missing key gives no consent.
        val cases = mapOf(
            "2~7.1301.9~dv.33" to AdditionalConsentsResultEntity(true, listOf(AppLovin)),
            "2~7.13011~dv.1301" to AdditionalConsentsResultEntity(false, emptyList()),
            "1301" to AdditionalConsentsResultEntity(false, emptyList()),
            null to AdditionalConsentsResultEntity(false, emptyList()),
        )
        for ((ac, expected) in cases) {
            // putString with null removes the key, which covers the missing-key case.
            prefs.edit().putString("IABTCF_AddtlConsent", ac).commit()
            assertEquals(ac, expected, get<GetCMPAdditionalConsentsUseCase>()())
        }
    }

    @Test fun remoteConfigFlagsAndLegalUrls() = runBlocking {
        val repo = RemoteConfigRepositoryImpl()
        // Defaults give CMP enabled and shown after optin, with the other three flags off; the
        // overrides below flip each of them.
        assertEquals(listOf(true, true, false, false, false), flags(repo))
        assertEquals(LegalUrls("https://example.com/eula", "https://example.com/privacy-policy"), repo.getLegalUrls())
        rc("show_cmp_after_optin" to "false", "hide_cmp_for_updating_users" to "true", "hide_cmp_for_banked_users" to "true")
        assertEquals(listOf(true, false, true, true, true), flags(repo))
        // Disabling the CMP turns every flag off, even those set on just above.
        rc("cmp_enabled" to "false")
        assertEquals(listOf(false, false, false, false, false), flags(repo))
        // A new repository runs its own first fetch, which resets the injected values, so it reads
        // the defaults again.
        assertEquals(listOf(true, true, false, false, false), flags(RemoteConfigRepositoryImpl()))
        // Both an empty and a malformed legal_urls value give null.
        for (bad in listOf("", "{eulaUrl:")) {
            rc("legal_urls" to bad)
            assertNull(repo.getLegalUrls())
        }
    }

    private suspend fun flags(r: RemoteConfigRepository) = listOf(
        r.isCMPEnabled(), r.shouldShowCMPAfterOptin(), r.shouldShowCMPBeforeOptin(),
        r.shouldHideCMPForUpdatingUser(), r.shouldHideCMPForBankedUsers(),
    )

    /**
     * Each config is written straight into the defaults map, the ad manager is initialised again
     * from it, and the AppLovin native ad unit is read back. A blank ad unit, a missing gamConfig,
     * a missing backFillDelay or malformed JSON each make the whole config fall back to the
     * placeholder unit.
     */
    @Test fun adConfigFallsBackToDefault() {
        val ok = """{"adCacheSize":5,"retryCount":1,"backFillDelay":{"minDelayMillis":1,"maxDelayMillis":2},""" +
            """"applovinNativeConfig":{"adUnit":"A"},"gamConfig":{"adUnit":"G"},"testMode":true}"""
        fun unit(json: String): String? {
            getField<MutableMap<String, String>>(rc, "defaults")["ads_sdk_config"] = json
            app.initAdManager()
            return app.getAdManager()!!.config.applovinNativeConfig?.adUnit
        }
        assertEquals("A", unit(ok))
        val bad = listOf(ok.replace("\"A\"", "\" \""), ok.replace(",\"gamConfig\":{\"adUnit\":\"G\"}", ""),
            ok.replace("\"backFillDelay\":{\"minDelayMillis\":1,\"maxDelayMillis\":2},", ""), "{adCacheSize")
        for (json in bad) assertEquals(json, "YOUR_APPLOVIN_AD_UNIT_ID", unit(json))
    }

    @Test fun diOnlyUseCases() = runBlocking {
        val splash = get<PrepareSplashScreenStateUseCase>()
        val banked = get<IsHideCMPForBankedUsersEnabledUseCase>()
        // With consent required and default config, the splash state use case answers false for a
        // non-updating user.
        required.setConsentRequired(true)
        assertFalse(splash(false))
        // Turning off show_cmp_after_optin makes it true, and the banked-user flag reads true.
        rc("show_cmp_after_optin" to "false", "hide_cmp_for_banked_users" to "true")
        assertTrue(splash(false) && banked())
        // An updating user with hiding enabled gets false.
        rc("hide_cmp_for_updating_users" to "true")
        assertFalse(splash(true))
        // Without required consent the answer is false as well.
        required.setConsentRequired(false)
        assertFalse(splash(false))
        // Disabling the CMP makes both the splash answer and the banked-user flag false.
        required.setConsentRequired(true); rc("cmp_enabled" to "false")
        assertFalse(splash(false) || banked())
        var done = false
        // The fetch use case takes a completion callback, which must run within waitFor's 5 s.
        get<FetchRemoteConfigDataUseCase>()() { done = true }
        waitFor { done }
        assertTrue(done)
    }

    private companion object {
        // Built with the TCF v2 core layout: consent screen 1 with vendor 755, screen 2 with vendor 754.
        const val TC_SCREEN1_755 = "CO5rKAAO5rKAAAKABBENBkCgAOAAAAAAAAhoF5wAQF5gAAAA"
        const val TC_SCREEN2_754 = "CO5rKAAO5rKAAAKABCENBkCgAOAAAAAAAAhoF5QAQF5AAAAA"
    }
}
