/*
 * Tests the home provider list of MainActivity and the provider selection screen of
 * EditModeActivity under Robolectric, going through the shared preferences that connect them. The
 * "MyPreferences" file holds the selected provider ids and the flags that decide whether selection
 * opens on first run. Home tests preset these flags, open rows, and check the intents, dialogs and
 * permission flows that follow. The selection tests check country ordering, preselection, search
 * with its delay, select-all and saving.
 */
package info.myapp.allemailaccess.home

import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_CONTACTS
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.Settings
import android.speech.RecognizerIntent
import android.telephony.TelephonyManager
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import info.myapp.allemailaccess.DisplayWebViewActivity
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.presentation.editproviders.ui.EditModeActivity
import info.myapp.allemailaccess.presentation.editproviders.viewmodel.EditModeViewModel
import info.myapp.allemailaccess.presentation.main.ui.MainActivity
import info.myapp.allemailaccess.utilities.getProviders
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeProvidersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("MyPreferences", 0)

    @After fun tearDown() { stopKoin() }

    /**
     * This advances the main looper's clock by the given milliseconds, which the search delay test
     * needs; the default of 0 only runs tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun rows(a: Activity): List<View> {
        val rv = a.findViewById<RecyclerView>(R.id.listview)!!
        // Exact measure specs with a 20000 px height lay out every row of the longer selection
        // list, so none are missing as children.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Rows with no title view are ads and are labelled "Ad", so the expected lists show where ads
     * sit.
     */
    private fun titles(a: Activity) = rows(a).map { it.findViewById<TextView>(R.id.title)?.text?.toString() ?: "Ad" }
    private fun row(a: Activity, title: String) = rows(a).first { it.findViewById<TextView>(R.id.title)?.text == title }
    private fun checked(a: Activity) = rows(a).filter { it.findViewById<CheckBox>(R.id.checkbox)?.isChecked == true }
        .map { it.findViewById<TextView>(R.id.title)!!.text.toString() }

    private fun home(): ActivityController<MainActivity> {
        // Marking the edit screen as shown keeps MainActivity from opening it. The selection
        // string sets which providers follow the two fixed rows.
        prefs.edit().putBoolean("EditModeShown", true).putString("SelectedProviders", "7,999,0,13").apply()
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    }

    @Test fun homeListsCallLogContactsThenSelectionAndRereadsOnResume() {
        val c = home()
        // Call log and Contacts always come first, and the providers follow in the stored order,
        // not sorted by id.
        assertEquals(listOf("Ad", "Call log", "Contacts", "Outlook/Hotmail", "Gmail", "QQ Mail"), titles(c.get()))
        prefs.edit().putString("SelectedProviders", "13").apply()
        // A resume rereads the stored selection, so the list changes without recreating the
        // activity.
        c.pause().resume(); idle()
        assertEquals(listOf("Ad", "Call log", "Contacts", "QQ Mail"), titles(c.get()))
    }

    @Test fun providerOpensWebViewWithNetworkElseDialog() {
        val a = home().get()
        row(a, "Gmail").performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(DisplayWebViewActivity::class.java.name, intent.component!!.className)
        val web = Robolectric.buildActivity(DisplayWebViewActivity::class.java, intent).setup().get()
        assertEquals("https://www.gmail.com", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Opening a provider also records in the default preferences that a provider detail was
        // opened.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("providerDetailOpened", false))

        // With no active network the same row opens a dialog instead of starting the web view.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        row(a, "Gmail").performClick(); idle()
        assertEquals(null, shadowOf(a).nextStartedActivity)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test fun callLogAsksThenGrantOpensIt() {
        val a = home().get()
        row(a, "Call log").performClick(); idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Allow", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        val req = shadowOf(a).lastRequestedPermission
        // The positive button of the explanation dialog requests only the call log permission.
        assertEquals(listOf(READ_CALL_LOG), req.requestedPermissions.toList())
        shadowOf(app).grantPermissions(READ_CALL_LOG)
        // The grant result is delivered by hand, and a toast plus a view of the call log follow.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PERMISSION_GRANTED)); idle()
        assertEquals("Call log access granted", ShadowToast.getTextOfLatestToast())
        assertEquals(CallLog.Calls.CONTENT_URI, shadowOf(a).nextStartedActivity.data)
    }

    @Test fun contactsOpensWhenGrantedAndOffersSettingsAfterDenial() {
        val a = home().get()
        // Once the rationale flag is set, the contacts row offers app settings for this package
        // instead of a request.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(READ_CONTACTS, true)
        row(a, "Contacts").performClick(); idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Open settings", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        val settings = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)

        shadowOf(app).grantPermissions(READ_CONTACTS)
        // With the permission already held, the row opens contacts directly.
        row(a, "Contacts").performClick(); idle()
        assertEquals(ContactsContract.Contacts.CONTENT_URI, shadowOf(a).nextStartedActivity.data)
    }

    @Test fun firstRunEditSavesSelectionShownOnHome() {
        val plain = Robolectric.buildActivity(EditModeActivity::class.java).setup().get()
        plain.findViewById<EditText>(R.id.searchEditText)!!.requestFocus()
        // Voice search stays hidden while no app resolves the speech recognition intent, even when
        // the search field has focus.
        assertEquals(View.GONE, plain.findViewById<View>(R.id.voiceSearchButton)!!.visibility)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "rec"; name = "Rec" } })
        // The SIM country decides which providers are placed first and preselected.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("de")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup(); idle()
        // Without the EditModeShown flag MainActivity starts the edit screen itself, and the
        // started intents are drained until it appears.
        val intent = generateSequence { shadowOf(main.get()).nextStartedActivity }
            .first { it.component?.className == EditModeActivity::class.java.name }
        val editController = Robolectric.buildActivity(EditModeActivity::class.java, intent).setup(); idle()
        val edit = editController.get()
        // The country providers lead the list, and on a first edit these four are checked.
        assertEquals(listOf("Ad", "vodafone.de", "DSL 1&1", "T-Online DE", "Gmail"), titles(edit).take(5))
        assertEquals(listOf("vodafone.de", "DSL 1&1", "T-Online DE", "Gmail"), checked(edit))
        row(edit, "vodafone.de").performClick()
        row(edit, "Hush Mail").performClick()
        assertEquals(listOf("DSL 1&1", "T-Online DE", "Gmail", "Hush Mail"), checked(edit))

        val search = edit.findViewById<EditText>(R.id.searchEditText)!!
        search.requestFocus()
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.voiceSearchButton)!!.visibility)
        // Search filtering is delayed: after 499 ms the full list is still shown, and one more
        // millisecond applies the filter.
        search.setText("HUSH"); idle(499)
        assertTrue(titles(edit).size > 2)
        idle(1)
        assertEquals(listOf("Ad", "Hush Mail"), titles(edit))
        val all = edit.findViewById<CheckBox>(R.id.checkbox)!!
        // The select-all box reflects the filtered rows. Toggling it changes only those rows, and
        // rows checked outside the filter keep their state.
        assertTrue(all.isChecked)
        all.performClick()
        assertEquals(emptyList<String>(), checked(edit))
        all.performClick()
        assertEquals(listOf("Hush Mail"), checked(edit))
        edit.findViewById<View>(R.id.clearSearchButton)!!.performClick(); idle(500)
        assertEquals("", search.text.toString())
        // Clearing the search restores the full list and unchecks the select-all box.
        assertFalse(all.isChecked)
        assertEquals(listOf("DSL 1&1", "T-Online DE", "Gmail", "Hush Mail"), checked(edit))
        row(edit, "Gmail").performClick()
        // A full stop and restart keeps unsaved changes to the selection.
        editController.pause().stop().restart().start().resume(); idle()
        assertEquals(listOf("DSL 1&1", "T-Online DE", "Hush Mail"), checked(edit))

        // Tapping the title finishes the screen and saves the checked ids. It also clears
        // FirstTimeEdit and sets EditModeShown.
        edit.findViewById<View>(R.id.titleView)!!.performClick()
        assertTrue(edit.isFinishing)
        val ids = getProviders().filter { it.name in listOf("DSL 1&1", "T-Online DE", "Hush Mail") }.map { it.id }
        // The ids are compared sorted, so the order they are saved in doesn't matter.
        assertEquals(ids.sorted(), prefs.getString("SelectedProviders", "")!!.split(",").map { it.toInt() }.sorted())
        assertFalse(prefs.getBoolean("FirstTimeEdit", true))
        assertTrue(prefs.getBoolean("EditModeShown", false))
        main.pause().resume(); idle()
        assertEquals(listOf("Ad", "Call log", "Contacts", "DSL 1&1", "T-Online DE", "Hush Mail"), titles(main.get()))
    }

    @Test fun countryProvidersComeFirstAndFirstEditPreselectsFourAtOnce() {
        val koin = GlobalContext.get()
        // The view model takes the country code as a Koin parameter, and its provider list is read
        // from the initial UI state.
        fun vm(country: String) = koin.get<EditModeViewModel> { parametersOf(country) }.uiState.value.emailProviders
        val kr = vm("KR")
        // Country providers are moved to the front, and the first four of the list are
        // preselected.
        assertEquals(listOf(61, 57, 2, 0, 1, 3), kr.take(6).map { it.id })
        assertEquals(listOf(61, 57, 2, 0), kr.filter { it.isSelected }.map { it.id })
        // A country without its own providers keeps the plain getProviders order.
        assertEquals(getProviders().map { it.id }, vm("US").map { it.id })
        prefs.edit().putString("SelectedProviders", "13").putBoolean("FirstTimeEdit", false).apply()
        // Once FirstTimeEdit is false, the saved selection replaces the country preselection.
        assertEquals(listOf(13), vm("KR").filter { it.isSelected }.map { it.id })
    }
}
