/*
 * Robolectric tests for the reminder bottom sheet inside the main activity. They cover listing
 * stored reminders, adding one from geocoder suggestions, taking the place from the current
 * location, refusing incomplete input, deleting, and a geofence broadcast that posts a
 * notification whose intent reopens the sheet on that reminder. Reminders are seeded and read
 * through the Koin-provided RemindersRepository, and the geocoder inside LocationDataSource is fed
 * fake addresses. Geofence outcomes are checked through GeofenceManager log lines, because Play
 * services is not installed. launch must run before any sheet helper, since it binds sheet to the
 * fragment view.
 */
package info.myapp.allemailaccess.reminder

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.google.android.gms.location.Geofence
import com.google.android.material.bottomsheet.BottomSheetBehavior
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.databinding.FragmentReminderBinding
import info.myapp.allemailaccess.presentation.main.ui.MainActivity
import info.myapp.allemailaccess.reminder.data.LocationDataSource
import info.myapp.allemailaccess.reminder.domain.model.EmailReminder
import info.myapp.allemailaccess.reminder.domain.repository.RemindersRepository
import info.myapp.allemailaccess.reminder.receiver.GeofenceBroadcastReceiver
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Looked up on each access so it resolves from whichever Koin context is current for the
     * running test.
     */
    private val repo get() = GlobalContext.get().get<RemindersRepository>()
    private lateinit var ctl: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var sheet: FragmentReminderBinding

    @Before
    fun setUp() {
        // Clears logs so geofenceLog sees only lines written by this test.
        ShadowLog.clear()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Idles the main looper every 10 ms for up to five seconds and then asserts cond, so a
     * condition never reached fails the test.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(cond())
    }

    private fun launch(intent: Intent? = null) {
        // setup runs the full lifecycle. The sheet binding is bound to the existing view of the
        // fragment in sheet_container, so launch must run again after any relaunch.
        ctl = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = ctl.get()
        shadowOf(Looper.getMainLooper()).idle()
        sheet = FragmentReminderBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.sheet_container)!!.requireView())
    }

    private fun sheetState() = BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottom_sheet)!!).state

    private fun rows() = sheet.remindersList.childCount

    /**
     * Returns whatever repo.add returns, which the arrival test uses as the stored reminder with
     * its id. Each seeded reminder uses the place Office at 52.0, 13.0.
     */
    private fun store(text: String) = runBlocking { repo.add(EmailReminder(text = text, placeName = "Office", latitude = 52.0, longitude = 13.0)) }

    private fun geofenceLog() = ShadowLog.getLogsForTag("GeofenceManager").map { it.msg }

    /**
     * Reads the private geocoder field by reflection and makes its shadow return one address per
     * name. Latitude is 52.0 plus the index, so the second name gets 53.0, which the add test
     * checks.
     */
    private fun feedAddresses(vararg names: String) {
        val geocoder = LocationDataSource::class.java.getDeclaredField("geocoder").apply { isAccessible = true }
            .get(GlobalContext.get().get<LocationDataSource>()) as Geocoder
        shadowOf(geocoder).setFromLocation(names.mapIndexed { i, n ->
            Address(Locale.US).apply { setAddressLine(0, n); latitude = 52.0 + i; longitude = 13.0 }
        })
    }

    @Test
    fun sheetIsCollapsedListsRemindersAndExpandsOnEdit() {
        store("Send the report")
        launch()
        // One stored reminder gives one row, keeps the sheet collapsed and hides the empty text.
        waitFor { rows() == 1 }
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheetState())
        assertEquals(View.GONE, sheet.emptyText.visibility)
        // Focusing the reminder text expands the sheet.
        sheet.reminderText.requestFocus()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState())
    }

    @Test
    fun addsReminderFromSuggestionEvenWithoutPlayServicesAndKeepsIt() {
        launch()
        feedAddresses("Main Street 1", "Main Square")
        sheet.placeInput.setText("Main")
        // Typing Main lists both fed addresses. Clicking the second fills the place with its
        // address line.
        waitFor { sheet.suggestionsList.childCount == 2 }
        sheet.suggestionsList.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Main Square", sheet.placeText.text.toString())
        sheet.reminderText.setText("Reply to Anna")
        sheet.addButton.performClick()
        waitFor { rows() == 1 }
        // Without Play services the geofence cannot be added, yet the reminder is still saved.
        waitFor { geofenceLog().any { it.startsWith("Cannot add geofence: Play services unavailable") } }
        // Destroying and relaunching shows the row comes back from storage, with the second
        // suggestion's latitude of 53.0.
        ctl.pause().stop().destroy()
        launch()
        waitFor { rows() == 1 }
        val saved = runBlocking { repo.getAll().first().single() }
        assertEquals("Reply to Anna" to "Main Square", saved.text to saved.placeName)
        assertEquals(53.0, saved.latitude, 0.0)
    }

    @Test
    fun currentLocationGivesThePlaceItsAddress() {
        launch()
        // Grants location, enables GPS with a last known fix and feeds one address, so the button
        // fills the place with that address line.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)!!
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.1; longitude = 11.5; time = 1 })
        feedAddresses("Market Street 5")
        sheet.currentLocationButton.performClick()
        waitFor { sheet.placeText.text.toString() == "Market Street 5" }
    }

    @Test
    fun emptyTextOrNoPlaceIsRefusedWithReason() {
        launch()
        // With empty text the text error is shown first. With text but no place the place error is
        // shown and the typed text is kept.
        sheet.addButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.reminder_error_empty_text), sheet.errorText.text.toString())
        sheet.reminderText.setText("Call Bob")
        sheet.addButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.reminder_error_no_place), sheet.errorText.text.toString())
        assertEquals(View.VISIBLE, sheet.errorText.visibility)
        assertEquals("Call Bob", sheet.reminderText.text.toString())
        // Gives any background write time to land before the test checks that the repository is
        // still empty.
        Thread.sleep(200)
        assertTrue(runBlocking { repo.getAll().first() }.isEmpty())
    }

    @Test
    fun deleteRemovesReminderAndAsksToRemoveGeofence() {
        store("Old one")
        launch()
        waitFor { rows() == 1 }
        // Deleting the only row shows the empty text and logs a failed geofence removal, because
        // Play services is absent.
        sheet.remindersList.getChildAt(0).findViewById<View>(R.id.delete_button)!!.performClick()
        waitFor { rows() == 0 && sheet.emptyText.visibility == View.VISIBLE }
        waitFor { geofenceLog().any { it.startsWith("Cannot remove geofence") } }
        assertTrue(runBlocking { repo.getAll().first() }.isEmpty())
    }

    @Test
    fun geofenceArrivalNotifiesAndOpensSheetOnReminder() {
        val reminder = store("Buy stamps")
        // The geofence uses the reminder id as its request id. It is marshalled to bytes and sent
        // with an ENTER transition extra, then delivered to the receiver through a PendingIntent.
        val geofence = Geofence.Builder().setRequestId(reminder.id.toString()).setCircularRegion(52.0, 13.0, 100f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()
        val bytes = Parcel.obtain().run { (geofence as Parcelable).writeToParcel(this, 0); marshall().also { recycle() } }
        val event = Intent().putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes))
        PendingIntent.getBroadcast(app, 0, Intent(app, GeofenceBroadcastReceiver::class.java), PendingIntent.FLAG_MUTABLE)
            .send(app, 0, event)
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        waitFor { nm.allNotifications.size == 1 }
        val notification = nm.allNotifications.single()
        assertEquals("Buy stamps", shadowOf(notification).contentTitle)
        // The notification's content intent opens MainActivity carrying the same reminder.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertEquals(reminder, opened.getParcelableExtra("reminder", EmailReminder::class.java))
        // Launching with that intent expands the sheet and shows the reminder's text and place.
        launch(opened)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState())
        waitFor { sheet.shownReminder.text.toString() == app.getString(R.string.reminder_shown, "Buy stamps", "Office") }
    }
}
