/*
 * Shows the calendar event details screen. It inflates the layout and passes the launching
 * intent's extras unchanged to a CalendarEventDetailsFragment. Before that, onCreate reads the
 * parcelable "event" extra and sets editMode when its eventId is not -1. The on-screen back image
 * and system back both go through one callback. In edit mode, or when the shared mPerformBack flag
 * is set, back opens a discard confirmation whose Yes finishes the activity; otherwise back
 * finishes at once. The dialog is kept in a field so onStop can dismiss it while it is still
 * showing.
 */
package info.myapp.allemailaccess.calendar.ui

import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.ui.viewModel.EditCalendarViewModel
import info.myapp.allemailaccess.databinding.ActivityEventDetailsBinding
import org.koin.android.ext.android.inject

class CalendarEventDetailsActivity : AppCompatActivity() {
    val mViewModel: EditCalendarViewModel by inject()
    private var mEventDeletionDialog: CalendarConfirmationDialog? = null

    companion object {
        /**
         * Held in the companion object, so one value is shared by all instances of this activity;
         * here it is only read, by the back callback.
         */
        var mPerformBack: Boolean = false
    }

    /**
     * Enabled from the start, so once registered it takes every system back press; the header back
     * image calls it directly so both paths behave the same.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (editMode) discardEventDialog()
            else if (mPerformBack) discardEventDialog() else finish()
        }
    }

    private fun discardEventDialog() {
        mEventDeletionDialog = CalendarConfirmationDialog.CalendarBuilder()
            .setTitleText(getString(R.string.calendar_discard))
            .setMessageText(getString(R.string.calendar_sure_you_want_to_cancel))
            .setNegativeText(getString(R.string.calendar_no))
            .setPositiveText(getString(R.string.calendar_yes))
            .setActionCallback(object : ICalendarDialogActions {
                override fun onPositiveActionPressed() {
                    finish()
                }
                // No does nothing here, so the activity stays open.
                override fun onNegativeActionPressed() {}
            })
            .build(this)?.apply { show() }
    }

    var editMode = false
    lateinit var mViewBinding: ActivityEventDetailsBinding

    private fun displayFragment(newFragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.event_details_fgrContainerView, newFragment)
                .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityEventDetailsBinding.inflate(layoutInflater).also { setContentView(it.root) }
        val fragment = CalendarEventDetailsFragment()
        val bundle = this.intent.extras
        if (bundle != null) {
            if (intent != null && intent?.extras != null && intent?.extras!!.containsKey("event")) {
                var events : CalendarEvents? = null
                // From Android 13 the typed getParcelable overload is used; older versions use the
                // untyped one and keep the result only if it is a CalendarEvents.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (intent?.extras != null) {
                        events = intent?.extras!!.getParcelable<CalendarEvents>("event", CalendarEvents::class.java)
                    }
                } else {
                    val event = intent?.extras?.getParcelable<CalendarEvents>("event") // Deprecated API
                    if(event is CalendarEvents) {
                        events = event
                    }
                }
                events?.let { calendarEvents ->
                    if (calendarEvents.eventId != -1) {
                        editMode = true
                    }
                }

            }
        }
        // The fragment gets all the extras, with or without an event in them.
        fragment.arguments = this.intent.extras
        displayFragment(fragment)
        mViewBinding.eventDetailsImgBack.setOnClickListener {
            backPressedCallback.handleOnBackPressed()
        }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onStop() {
        super.onStop()
        // Copied to a local so the null check and isShowing apply to the same object.
        val dialog = mEventDeletionDialog
        if (dialog != null && dialog.isShowing)
            dialog.dismiss()
    }
}
