/*
 * Hosts the main screen: a drawer menu that swaps fragments into the main container, a reminder
 * bottom sheet, and the consent, opt-in and analytics calls made at start. onCreate inflates the
 * views, builds the reminder sheet and drawer, starts observing MainViewModel's UI state and logs
 * launch events. handleUiState then applies consent flags, starts the opt-in flow or shows the
 * consent dialog. onResume tracks sessions, may prompt for a rating and shows home again, using
 * the fragmentNavigated and homeShown flags it shares with navigateToFragment and onStop. Two
 * preference stores are used, the private MyPreferences file and the default shared preferences,
 * and each holds different keys.
 */
package info.myapp.allemailaccess.presentation.main.ui

import android.Manifest
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.applovin.sdk.AppLovinPrivacySettings
import com.calldorado.Calldorado
import com.calldorado.inappupdate.InAppUpdateActivity
import com.calldorado.optin.OptinApi
import com.calldorado.optin.OptinCallback
import com.calldorado.optin.OptinPermission
import com.calldorado.ui.settings.SettingsActivity
import com.facebook.ads.AdSettings
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.uxcam.UXCam
import com.uxcam.datamodel.UXConfig
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.attachments.AttachmentsFragment
import info.myapp.allemailaccess.calendar.ui.CalendarDayEventsFragment
import info.myapp.allemailaccess.calendar.ui.CalendarFragment
import info.myapp.allemailaccess.calendar.ui.IFragmentNavigator
import info.myapp.allemailaccess.databinding.ActivityMainBinding
import info.myapp.allemailaccess.domain.repositories.remoteconfig.usecases.GetLegalUrlsUseCase
import info.myapp.allemailaccess.helper.DialogsUtils
import info.myapp.allemailaccess.helper.ThirdParties
import info.myapp.allemailaccess.location_permission.hasPermission
import info.myapp.allemailaccess.logpoints.LogPointsHelper
import info.myapp.allemailaccess.model.Utils
import info.myapp.allemailaccess.onboarding.OnBoardingActivity
import info.myapp.allemailaccess.presentation.base.cmp.CMPManager
import info.myapp.allemailaccess.presentation.base.extensions.observeState
import info.myapp.allemailaccess.presentation.editproviders.ui.EditModeActivity
import info.myapp.allemailaccess.presentation.home.ui.HomeFragment
import info.myapp.allemailaccess.presentation.main.viewmodel.MainUiState
import info.myapp.allemailaccess.presentation.main.viewmodel.MainViewModel
import info.myapp.allemailaccess.presentation.main.viewmodel.State
import info.myapp.allemailaccess.rate_us.RateUsCustomDialog
import info.myapp.allemailaccess.reminder.domain.model.EmailReminder
import info.myapp.allemailaccess.reminder.screens.IExpandSheetCallback
import info.myapp.allemailaccess.reminder.screens.ReminderFragment
import info.myapp.allemailaccess.reminder.screens.base.BaseFragment
import info.myapp.allemailaccess.templates.ui.TemplateFragment
import info.myapp.allemailaccess.utilities.Util
import info.myapp.allemailaccess.utilities.isNewUser
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.compat.ViewModelCompat
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

/**
 * Acts as the IExpandSheetCallback and IFragmentNavigator for its fragments, so they can expand
 * the reminder sheet and push screens through this activity.
 */
class MainActivity :
    InAppUpdateActivity(),
    IExpandSheetCallback,
    IFragmentNavigator {
    /**
     * Inflated first thing in onCreate; no member that touches a view may run before that.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Assigned only in initDrawerLayout, which onCreate calls, so onPostCreate,
     * onConfigurationChanged and onOptionsItemSelected depend on onCreate having finished.
     */
    private lateinit var drawerToggle: ActionBarDrawerToggle

    /**
     * The private MyPreferences file, assigned in onCreate before any drawer click or
     * openEditModeIfNeeded can read it.
     */
    private lateinit var preferences: SharedPreferences

    /**
     * Assigned in initReminderSheet, which must run in onCreate before onResume, the fragment
     * attach listener or expandBottomSheet use it.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * Snapshots taken in onCreate, before the opt-in flow; updateCalldoradoToggles compares them
     * with the current grants to find permissions granted since. For example, if phone state is
     * false here and held after opt-in, the call toggles are switched on.
     */
    private var phoneStatePermitted = false
    private var contactsPermitted = false
    private var locationPermitted = false
    /**
     * True only when Calldorado.e reported both EULA and PRIVACY_POLICY as true at onCreate.
     */
    private var consentGiven = false

    /**
     * Set true by navigateToFragment and false by the Home and Edit Providers clicks; while true,
     * onResume leaves the current fragment in place instead of showing home.
     */
    private var fragmentNavigated = false

    /**
     * homeShown is in memory only and cleared in onStop; ratingPrompted is also in memory, so the
     * rating prompt shows at most once per activity instance.
     */
    private var homeShown = false
    private var ratingPrompted = false

    /**
     * One instance is kept for the activity's life so showHomeFragment can show it again while it
     * is still added, instead of building a new one.
     */
    private val homeFragment = HomeFragment()

    /**
     * Fills the bottom sheet with a ReminderFragment, expanded on a given reminder when the
     * launching intent carries one, and collapsed and empty otherwise.
     */
    private fun initReminderSheet() {
        // On API 33 and up the typed getter is used; older versions take the untyped extra and
        // cast it safely, so a missing or wrong-typed extra gives null.
        val reminder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("reminder", EmailReminder::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("reminder") as? EmailReminder
            }
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        // With no reminder a plain ReminderFragment is shown collapsed; with one, the sheet opens
        // expanded so the reminder is visible at once.
        if (reminder == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.sheet_container, ReminderFragment())
                .commit()
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.sheet_container, ReminderFragment.newInstance(reminder))
                .commit()
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        // Allows the sheet to be hidden as well as collapsed and expanded.
        bottomSheetBehavior.setHideable(true)
    }

    /**
     * Shows the kept instance if it is already added, otherwise replaces the main container with
     * it; either way the reminder sheet is collapsed and made visible again, since calendar
     * screens hide it.
     */
    private fun showHomeFragment() {
        if (homeFragment.isAdded) {
            supportFragmentManager.beginTransaction().show(homeFragment).commit()
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.main_container, homeFragment).commit()
        }
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        binding.bottomSheet.visibility = View.VISIBLE
    }

    /**
     * Starts onboarding with a scene transition animation bundle.
     */
    private fun openOnBoarding() {
        startActivity(
            Intent(this, OnBoardingActivity::class.java),
            ActivityOptions.makeSceneTransitionAnimation(this).toBundle(),
        )
    }

    /**
     * Koin passes these values to MainViewModel in this order: whether the user is not new, then
     * the OptinApi.d result for the same permission list that showOptin uses.
     */
    private val viewModel: MainViewModel by ViewModelCompat.viewModel(this, MainViewModel::class.java, null) {
        parametersOf(
            !isNewUser(),
            OptinApi.d(this, optinPermissions()),
        )
    }

    /**
     * Resolved lazily, with this activity passed as the Koin parameter.
     */
    private val cmpManager: CMPManager by KoinJavaComponent.inject<CMPManager>(CMPManager::class.java, null) {
        parametersOf(this)
    }

    private val legalUrlsUseCase: GetLegalUrlsUseCase by inject()

    /**
     * Logs a daily event at most once per calendar day and a session event when at least ten
     * minutes have passed since the last logged session; runs on every onResume.
     */
    private fun trackSession() {
        val appSharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val time = System.currentTimeMillis()

        // Both stored times default to 0, so a fresh install logs both events on its first resume.
        val previousSessionTriggeredTime = appSharedPref.getLong("previousSessionTriggerTime", 0)
        val previousDauTriggeredTime = appSharedPref.getLong("previousDauTriggerTime", 0)

        // The stored DAU value is the next midnight, not the last trigger, so this is true only
        // once the day has rolled over. For example, an event logged at 15:00 stores the following
        // 00:00, and resumes before then log nothing.
        val isDauIntervalHasPassed = time - previousDauTriggeredTime > 0
        if (isDauIntervalHasPassed) {
            Calldorado.l(this, "app_dau")
            val nextDayTime = nextDayMillis()
            appSharedPref.edit().putLong("previousDauTriggerTime", nextDayTime).apply()
        }

        if (previousSessionTriggeredTime == 0L) {
            Calldorado.l(this, "app_session")
            appSharedPref.edit().putLong("previousSessionTriggerTime", time).apply()
        } else {
            // Divides by ten minutes, so the value counts whole ten-minute spans. For example, 25
            // minutes since the last session gives 2 and logs; 9 minutes gives 0 and does not.
            val passedMinutes = (time - previousSessionTriggeredTime) / (1000 * 60 * 10)
            if (passedMinutes > 0) {
                Calldorado.l(this, "app_session")
                appSharedPref.edit().putLong("previousSessionTriggerTime", time).apply()
            }
        }
    }

    /**
     * When the use case returns null, no legal URLs are passed to OptinApi or Calldorado.
     */
    private fun applyLegalUrls() {
        val legalUrls = legalUrlsUseCase.execute()
        legalUrls?.let { urls ->
            OptinApi.Legality.h(this, urls.eulaUrl)
            OptinApi.Legality.f(this, urls.privacyPolicyUrl)
            Calldorado.p(this, urls.privacyPolicyUrl)
        }
    }

    /**
     * Marks both the EULA and the privacy policy as accepted in one call.
     */
    private fun setCalldoradoAcceptance() {
        Log.d("MainActivity", "setCalldoradoAcceptance: eula = true  pp = true")
        Calldorado.a(
            this,
            mapOf(
                Calldorado.Condition.EULA to true,
                Calldorado.Condition.PRIVACY_POLICY to true,
            ),
        )
    }

    /**
     * Runs the opt-in flow for the four permissions in optinPermissions, but only when OptinApi.d
     * returns true for them; otherwise nothing is shown.
     */
    private fun showOptin() {
        // The theme call gets the accepted privacy policy URL from string resources, not from the
        // remote legal URLs.
        OptinApi.Theme.a(
            this,
            getString(R.string.accepted_privacy_policy_full_url),
        )

        if (OptinApi.d(this, optinPermissions())) {
            OptinApi.e(
                this,
                0,
                object : OptinCallback() {
                    // In a(), acceptance is recorded and the AppLovin and Facebook ad privacy
                    // settings are applied; do-not-sell is the negation of Calldorado.g for this
                    // activity.
                    override fun a() {
                        super.a()
                        setCalldoradoAcceptance()
                        AppLovinPrivacySettings.setDoNotSell(!Calldorado.g(this@MainActivity), this@MainActivity)
                        AppLovinPrivacySettings.setHasUserConsent(true, this@MainActivity)
                        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, this@MainActivity)
                        // An empty array sets no data processing options.
                        AdSettings.setDataProcessingOptions(arrayOf())
                    }

                    override fun b(screen: Screens?) {
                        super.b(screen)
                        // ThirdParties.initialize runs on the main dispatcher only for the
                        // location screen; onCreate has already called it once.
                        if (screen == Screens.LOCATION_SCREEN) {
                            lifecycleScope.launch(Dispatchers.Main) {
                                ThirdParties.initialize(this@MainActivity)
                            }
                        }
                    }

                    // In c(), toggles are updated from the newly granted permissions, the view
                    // model is told, and edit mode opens if it has not been shown yet.
                    override fun c() {
                        super.c()
                        updateCalldoradoToggles()
                        viewModel.onOptinFinished()
                        openEditModeIfNeeded()
                    }

                    // Only forwards to the superclass; permission results need no handling here.
                    override fun d(
                        permission: String,
                        status: Status,
                    ) {
                        super.d(permission, status)
                    }
                },
                optinPermissions(),
            )
        }
    }

    private fun showRateUsDialog() {
        RateUsCustomDialog(this).show()
    }

    /**
     * Builds the drawer toggle and wires each drawer menu entry; fragment entries go through
     * navigateToFragment, which also closes the drawer.
     */
    private fun initDrawerLayout() {
        drawerToggle =
            object : ActionBarDrawerToggle(
                this,
                binding.drawerLayout,
                binding.appBar.toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close,
            ) {
                // Open and close need no extra work; the toggle is subclassed only to leave these
                // empty.
                override fun onDrawerOpened(drawerView: View) {
                }

                override fun onDrawerClosed(drawerView: View) {
                }
            }

        // Registering the toggle as a listener keeps the toolbar icon in step with the drawer.
        binding.drawerLayout.addDrawerListener(drawerToggle)

        binding.menuCalendar.setOnClickListener {
            Calldorado.l(this, Util.CALENDAR_CLICKED)
            Calldorado.l(this, Util.CALENDAR_OPENED)
            navigateToFragment(CalendarFragment())
        }

        // Clearing fragmentNavigated lets the next onResume show home again.
        binding.menuHome.setOnClickListener {
            showHomeFragment()
            binding.drawerLayout.closeDrawers()
            fragmentNavigated = false
            Calldorado.l(this, Util.HOME_CLICKED)
        }

        binding.menuRateUs.setOnClickListener {
            onRateClick()
        }

        binding.menuTemplates.setOnClickListener {
            navigateToFragment(TemplateFragment())
            Calldorado.l(this, Util.TEMPLATES_CLICKED)
        }

        binding.menuAttachments.setOnClickListener {
            openAttachments()
        }

        binding.menuEditProviders.setOnClickListener {
            // The EditMode flag is written before EditModeActivity starts. Resetting
            // fragmentNavigated means home is shown when this activity resumes, since onStop also
            // clears homeShown.
            preferences.edit().putBoolean("EditMode", true).apply()
            startActivity(Intent(this, EditModeActivity::class.java))

            binding.drawerLayout.closeDrawers()
            fragmentNavigated = false
            Calldorado.l(this, Util.EDIT_PROVIDERS_CLICKED)
        }
        // openSettings uses FLAG_ACTIVITY_CLEAR_TOP, so an existing settings activity in the task
        // is reused.
        binding.menuSettings.setOnClickListener {
            openSettings()
            binding.drawerLayout.closeDrawers()
        }
        // If the legal URLs are null, the tap does nothing and the drawer stays open.
        binding.menuEula.setOnClickListener {
            legalUrlsUseCase.execute()?.let {
                startActivity(
                    Intent().apply {
                        action = Intent.ACTION_VIEW
                        addCategory(Intent.CATEGORY_BROWSABLE)
                        data = Uri.parse(it.eulaUrl)
                    },
                )
                binding.drawerLayout.closeDrawers()
            }
        }
        binding.menuPrivacyPolicy.setOnClickListener {
            legalUrlsUseCase.execute()?.let {
                startActivity(
                    Intent().apply {
                        action = Intent.ACTION_VIEW
                        addCategory(Intent.CATEGORY_BROWSABLE)
                        data = Uri.parse(it.privacyPolicyUrl)
                    },
                )
                binding.drawerLayout.closeDrawers()
            }
        }
        binding.menuConsent.setOnClickListener {
            // The entry is disabled until consent completes, fails or times out, so repeated taps
            // cannot stack dialogs; only completion refreshes the view model state.
            it.isEnabled = false
            cmpManager.presentConsent(
                openedFromSettings = true,
                onConsentCompleted = {
                    binding.menuConsent.isEnabled = true
                    viewModel.refreshState()
                },
                onConsentFailure = { binding.menuConsent.isEnabled = true },
                onTimeout = {
                    binding.menuConsent.isEnabled = true
                },
            )
        }
        // Sets the licence screen's title before starting it.
        binding.menuLicenses.setOnClickListener {
            OssLicensesMenuActivity.setActivityTitle(getString(R.string.opensource_licenses))
            startActivity(Intent(this, OssLicensesMenuActivity::class.java))
            binding.drawerLayout.closeDrawers()
        }
        // Logs the click, then hands off to Calldorado.s.
        binding.menuCallerIdSettings.setOnClickListener {
            Calldorado.l(this, Util.CALLER_ID_SETTINGS_CLICKED)
            Calldorado.s(this)
        }
    }

    /**
     * Showing also collapses the sheet; hiding sets it GONE and leaves its state as it was.
     */
    private fun setBottomBarVisible(state: Boolean) {
        if (state) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            binding.bottomSheet.visibility = View.VISIBLE
        } else {
            binding.bottomSheet.visibility = View.GONE
        }
    }

    /**
     * Null states are skipped, so handleUiState only sees non-null values.
     */
    private fun initObservers() {
        observeState(viewModel.uiState) {
            it?.let { state -> handleUiState(state) }
        }
    }

    private fun openSettings() {
        startActivity(
            Intent(
                this,
                SettingsActivity::class.java,
            ).also {
                it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            },
        )
    }

    /**
     * Builds a new list on each call with phone state, overlay, notification and location, in that
     * order; the view model, showOptin and onCreate each build their own.
     */
    private fun optinPermissions(): ArrayList<OptinPermission> {
        val list = ArrayList<OptinPermission>()
        list.add(OptinPermission.PHONE_STATE)
        list.add(OptinPermission.OVERLAY)
        list.add(OptinPermission.NOTIFICATION)
        list.add(OptinPermission.LOCATION)
        return list
    }

    /**
     * If onboarding is not complete, onboarding is started first, followed at once by edit mode
     * carrying should_start_cdo set to true.
     */
    private fun openEditMode() {
        if (!Util.isOnBoardingCompleted(this)) {
            startActivity(Intent(this, OnBoardingActivity::class.java))
        }
        val intent = Intent(this, EditModeActivity::class.java)
        intent.putExtra("should_start_cdo", true)
        startActivity(intent)
    }

    /**
     * EditModeShown is read from MyPreferences and never written here; while it is false, every
     * call opens edit mode.
     */
    private fun openEditModeIfNeeded() {
        if (!preferences.getBoolean("EditModeShown", false)) {
            openEditMode()
        }
    }

    /**
     * Both an error and a timeout are reported through onCMPFailed, while a completed consent
     * refreshes state.
     */
    private fun showCmpConsentDialog(openedFromSettings: Boolean) {
        cmpManager.presentConsent(
            openedFromSettings = openedFromSettings,
            onConsentCompleted = {
                viewModel.refreshState()
            },
            onConsentFailure = { viewModel.onCMPFailed() },
            onTimeout = { viewModel.onCMPFailed() },
        )
    }

    /**
     * Ready applies its consent flag to AppLovin and Calldorado and shows the consent menu entry
     * only when allowed; StartOptin and ShowCMPConsentDialog start their flows; any other state
     * does nothing.
     */
    private fun handleUiState(uiState: MainUiState) {
        if (uiState.state is State.Ready) {
            // The is-check above smart-casts state, so the Ready fields can be read directly.
            val readyState = uiState.state

            AppLovinPrivacySettings.setHasUserConsent(readyState.hasUserConsent, this)
            Calldorado.n(this, readyState.hasUserConsent)
            binding.menuConsent.apply {
                if (readyState.isConsentOptionVisible) visibility = View.VISIBLE else visibility = View.GONE
            }
        } else if (uiState.state is State.StartOptin) {
            showOptin()
        } else if (uiState.state is State.ShowCMPConsentDialog) {
            showCmpConsentDialog(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Views, preferences and the toolbar come first, because the drawer, sheet and observers
        // all use binding and preferences.
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        preferences = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE)
        setSupportActionBar(binding.appBar.toolbar)
        binding.appBar.backButton.visibility = View.GONE
        Util.initialize(this)
        N(binding.rootContainer)
        applyLegalUrls()
        initObservers()
        // The reminder sheet must exist before the drawer and the fragment attach listener, which
        // change its state and visibility.
        initReminderSheet()
        initDrawerLayout()

        // When OptinApi.d is true, the opt-in flow opens edit mode from its c() callback instead;
        // when false, it is opened here.
        if (!OptinApi.d(this, optinPermissions())) {
            openEditModeIfNeeded()
        }

        // Taken before any opt-in so updateCalldoradoToggles can tell newly granted permissions
        // from earlier ones.
        phoneStatePermitted = hasPermission(this, Manifest.permission.READ_PHONE_STATE)
        contactsPermitted = hasPermission(this, Manifest.permission.READ_CONTACTS)
        locationPermitted = hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        val calldoradoState = Calldorado.e(this)
        consentGiven =
            calldoradoState[Calldorado.Condition.EULA] == true && calldoradoState[Calldorado.Condition.PRIVACY_POLICY] == true
        val appSharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Writes the dau_3rd_party_user_reloaded flag to the default preferences on each launch.
        appSharedPref.edit().putBoolean("dau_3rd_party_user_reloaded", true).apply()
        Calldorado.l(this, "app_enter")

        val logPointsHelper = LogPointsHelper(preferences)
        logPointsHelper.incrementLaunchCount()
        // The launch count is raised on every onCreate, but an event is logged only when
        // LogPointsHelper says so. For example, a count of 5 gives the event name app_enter_5th.
        if (logPointsHelper.shouldLogLaunchCount()) {
            val launchCount = logPointsHelper.getLaunchCount()
            val eventName = String.format("app_enter_%sth", launchCount)
            Calldorado.l(this, eventName)
        }
        // New users see the roles dialog once, guarded by ROLES_PROMPTED; existing users get the
        // flag set without seeing the dialog.
        if (isNewUser()) {
            preferences = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE)
            val rolesPrompted = preferences.getBoolean(Util.ROLES_PROMPTED, false)
            if (!rolesPrompted) {
                DialogsUtils().showRolesDialog(this)
                preferences.edit().putBoolean(Util.ROLES_PROMPTED, true).apply()
            }
        } else {
            preferences.edit().putBoolean(Util.ROLES_PROMPTED, true).apply()
        }

        ThirdParties.initialize(this)

        // Calendar screens hide the reminder sheet, while home, templates and attachments show it;
        // any other fragment leaves it as it is.
        supportFragmentManager.addFragmentOnAttachListener { fm, fr ->
            if (fr is CalendarFragment || fr is CalendarDayEventsFragment) {
                setBottomBarVisible(false)
            } else if (fr is HomeFragment || fr is TemplateFragment || fr is AttachmentsFragment) {
                setBottomBarVisible(true)
            }
        }

        startScreenRecording()

        // Registered with this activity as lifecycle owner, so it is only active while the
        // activity is at least started.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Starts UXCam only when the screen_recording remote config flag is true; otherwise nothing is
     * recorded.
     */
    private fun startScreenRecording() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val startUXCam = firebaseRemoteConfig.getBoolean("screen_recording")
        if (startUXCam) {
            val config =
                UXConfig
                    .Builder("YOUR_UXCAM_APP_KEY")
                    .j(true)
                    .k(true)
                    .i()
            UXCam.startWithConfiguration(config)
        }
    }

    /**
     * The Onboard item opens onboarding and is still passed to the drawer toggle and superclass,
     * which decide the returned value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.Onboard) {
            openOnBoarding()
        }

        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    /**
     * Returning false means up navigation is never handled here.
     */
    override fun onSupportNavigateUp(): Boolean = false

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 200 matches the storage request made in openAttachments. On grant, attachments
        // open; on denial, the dialog appears only when no rationale should be shown, such as
        // after the user chose not to be asked again.
        if (requestCode == 200) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Calldorado.l(this, Util.ATTACHMENTS_CLICKED)
                navigateToFragment(AttachmentsFragment())
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Util.showPermissionDeniedDialog(this, requestCode)
                }
            }
        }
    }

    /**
     * Without Play Services, an apology dialog is shown instead, and only while the activity is
     * not finishing, so a closing window gets no dialog.
     */
    private fun requestRating() {
        if (Utils.isGooglePlayServicesAvailable(applicationContext)) {
            Calldorado.l(this, Util.RATE_CLICKED)
            showRateUsDialog()
        } else {
            val alertDialog = AlertDialog.Builder(this, R.style.AlertDialogRtl)
            alertDialog.setTitle(getString(R.string.im_sorry_title_text))
            alertDialog.setMessage(getString(R.string.download_google_play_service_text))
            alertDialog.setPositiveButton(getString(R.string.ok_text)) { dialog, _ ->
                dialog.dismiss()
                binding.drawerLayout.closeDrawers()
            }
            if (!isFinishing) {
                alertDialog.show()
            }
        }
    }

    private fun openAttachments() {
        // Above API 28 no storage permission is requested before opening attachments; on older
        // versions it is checked, and requested with code 200 if missing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            navigateToFragment(AttachmentsFragment())
            Calldorado.l(this, Util.ATTACHMENTS_CLICKED)
            Calldorado.l(this, Util.ATTACHMENTS_OPENED)
        } else if (hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            navigateToFragment(AttachmentsFragment())
            Calldorado.l(this, Util.ATTACHMENTS_CLICKED)
            Calldorado.l(this, Util.ATTACHMENTS_OPENED)
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                200,
            )
        }
    }

    private fun onRateClick() {
        requestRating()
    }

    /**
     * Session tracking runs on every resume; the rating check only when the
     * in_app_rating_controller remote flag is true.
     */
    override fun onResume() {
        super.onResume()
        trackSession()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        if (remoteConfig.getValue("in_app_rating_controller").asBoolean()) {
            checkRatingPrompt()
        }
        // homeShown is reset in onStop, so home is shown again after every return from the
        // background. Exceptions are when a fragment was navigated to or an attachment is being shared.
        if (!fragmentNavigated && !AttachmentsFragment.isSharing() && !homeShown) {
            showHomeFragment()
            homeShown = true
            if (intent.extras != null && intent.getBooleanExtra("from_calender", false)) {
                navigateToFragment(CalendarFragment())
            }
        }
        J()
    }

    /**
     * Sets today's hour, minute and second to zero and adds 24 hours, giving the next midnight in
     * the default time zone. For example, 15:30 on one day gives 00:00 the next day.
     */
    private fun nextDayMillis(): Long {
        val time = Calendar.getInstance()
        time.timeInMillis = System.currentTimeMillis()
        time.set(Calendar.HOUR_OF_DAY, 0)
        time.set(Calendar.MINUTE, 0)
        time.set(Calendar.SECOND, 0)

        time.add(Calendar.HOUR_OF_DAY, 24)
        return time.timeInMillis
    }

    /**
     * Runs only after EditModeShown is set, and only acts when providerDetailOpened was set since
     * the last check; that flag is cleared at the end either way, so each opening allows at most
     * one check.
     */
    private fun checkRatingPrompt() {
        val appSharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (preferences.getBoolean("EditModeShown", false)) {
            val time = System.currentTimeMillis()
            val firstLaunchTime = appSharedPref.getLong("firstLaunchTime", 0)
            val lastLaunchTime = appSharedPref.getLong("lastLaunchTime", 0)
            val alreadyContributed = appSharedPref.getBoolean("alreadyContributed", false)
            // True when less than a full day has passed since lastLaunchTime; with lastLaunchTime
            // still 0 it is false, so the first prompt is not blocked.
            val lastLaunchWithInOneDay: Boolean =
                (time - lastLaunchTime) / (1000 * 60 * 60 * 24) <= 0
            if (appSharedPref.getBoolean("providerDetailOpened", false)) {
                // With no first launch time stored, the first prompt is shown and both times are
                // recorded, which moves later checks into the branch below.
                if (firstLaunchTime == 0L) {
                    // first launch
                    if (!ratingPrompted) {
                        if (!lastLaunchWithInOneDay) {
                            Calldorado.l(this, "first_rating_dialog_shown")
                            binding.menuRateUs.performClick()
                            ratingPrompted = true
                            // These times are written only when a prompt is shown, so
                            // firstLaunchTime marks the first prompt.
                            appSharedPref.edit().putLong("firstLaunchTime", System.currentTimeMillis()).apply()
                            appSharedPref.edit().putLong("lastLaunchTime", System.currentTimeMillis()).apply()
                        }
                    }
                } else {
                    if (!alreadyContributed) {
                        // Counts whole days since the first prompt; alreadyContributed is only
                        // read here, so when it is true no later prompts appear.
                        val daysSinceFirstLaunch: Long = (time - firstLaunchTime) / (1000 * 60 * 60 * 24)
                        val days: MutableList<Long> = ArrayList()
                        days.add(1L)
                        days.add(2L)
                        // Prompts on days 1 and 2, then on days where the remainder by 7 is 3. For
                        // example, days 3, 10 and 17 prompt while days 4 and 9 do not, and each
                        // prompt still needs a full day since the last one.
                        val conditionForPrompt = days.contains(daysSinceFirstLaunch) || daysSinceFirstLaunch % 7 == 3L
                        if (conditionForPrompt) {
                            if (!ratingPrompted) {
                                if (!lastLaunchWithInOneDay) {
                                    binding.menuRateUs.performClick()
                                    ratingPrompted = true
                                    appSharedPref.edit().putLong("lastLaunchTime", System.currentTimeMillis()).apply()
                                }
                            }
                        }
                    }
                }
            }
            appSharedPref.edit().putBoolean("providerDetailOpened", false).apply()
        }
    }

    /**
     * Turns on Calldorado settings for permissions granted since onCreate, and, when consent was
     * missing at onCreate and OptinApi.Legality.a is true, for every permission now held.
     */
    private fun updateCalldoradoToggles() {
        val togglesMap = mutableMapOf<Calldorado.SettingsToggle, Boolean>()
        // READ_PHONE_STATE newly granted turns on all seven call toggles together.
        if (!phoneStatePermitted && hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            togglesMap[Calldorado.SettingsToggle.COMPLETED_CALL] = true
            togglesMap[Calldorado.SettingsToggle.MISSED_CALL] = true
            togglesMap[Calldorado.SettingsToggle.NO_ANSWER_CALL] = true
            togglesMap[Calldorado.SettingsToggle.NOTIFICATION_REMINDERS] = true
            togglesMap[Calldorado.SettingsToggle.REAL_TIME_CALLER_ID] = true
            togglesMap[Calldorado.SettingsToggle.TUTORIALS_ENABLED] = true
            togglesMap[Calldorado.SettingsToggle.UNKNOWN_CALL] = true
        }

        if (!contactsPermitted && hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            togglesMap[Calldorado.SettingsToggle.CALLER_ID_FOR_CONTACTS] = true
        }

        if (!locationPermitted && hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            togglesMap[Calldorado.SettingsToggle.LOCATION_ENABLED] = true
        }

        // This branch can set keys already set above; the map keeps a single true value for each.
        if (!consentGiven && OptinApi.Legality.a(this)) {
            if (hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                togglesMap[Calldorado.SettingsToggle.COMPLETED_CALL] = true
                togglesMap[Calldorado.SettingsToggle.MISSED_CALL] = true
                togglesMap[Calldorado.SettingsToggle.NO_ANSWER_CALL] = true
                togglesMap[Calldorado.SettingsToggle.NOTIFICATION_REMINDERS] = true
                togglesMap[Calldorado.SettingsToggle.REAL_TIME_CALLER_ID] = true
                togglesMap[Calldorado.SettingsToggle.TUTORIALS_ENABLED] = true
                togglesMap[Calldorado.SettingsToggle.UNKNOWN_CALL] = true
            }
            if (hasPermission(this, Manifest.permission.READ_CONTACTS)) {
                togglesMap[Calldorado.SettingsToggle.CALLER_ID_FOR_CONTACTS] = true
            }
            if (hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                togglesMap[Calldorado.SettingsToggle.LOCATION_ENABLED] = true
            }
        }

        // Calldorado.r is called only when at least one toggle was set.
        if (togglesMap.isNotEmpty()) Calldorado.r(this, togglesMap)
    }

    /**
     * Clearing homeShown lets the next onResume show home again.
     */
    override fun onStop() {
        super.onStop()
        homeShown = false
    }

    /**
     * Syncing after onPostCreate keeps the toolbar icon matched to the drawer state restored with
     * the activity.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle.syncState()
    }

    /**
     * The toggle is told of configuration changes so its icon stays in step.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    /**
     * Called by reminder fragments through IExpandSheetCallback.
     */
    override fun expandBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main_menu, menu)
        return true
    }

    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            // Fragments are asked in list order, and the first BaseFragment that returns true
            // consumes the press. Otherwise the back stack is popped, or the activity finishes
            // when it is empty.
            override fun handleOnBackPressed() {
                var handled = false
                for (fragment in supportFragmentManager.fragments) {
                    if (fragment is BaseFragment) {
                        handled = fragment.handleOnBackPressed()
                        if (handled) {
                            break
                        }
                    }
                }

                if (!handled) {
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        supportFragmentManager.popBackStack()
                    } else {
                        finish()
                    }
                }
            }
        }

    /**
     * Setting fragmentNavigated stops the next onResume from replacing this fragment with home.
     */
    override fun navigateToFragment(newFragment: Fragment) {
        binding.drawerLayout.closeDrawers()
        fragmentNavigated = true

        // The back stack entry is named after the fragment's class, so each navigation adds its
        // own entry even for the same class, and back returns to the previous screen.
        val backStateName = newFragment.javaClass.canonicalName
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.main_container, newFragment)
            .addToBackStack(backStateName)
            .commit()
    }

    companion object {
        /**
         * File name for the private preferences, kept apart from the default shared preferences
         * used for session, rating and DAU keys.
         */
        private const val PREFERENCE_NAME = "MyPreferences"
    }
}
