/*
 * Lets the user create, edit or delete a calendar event, and shows a small native ad below the
 * form. onCreateView inflates the binding. onViewCreated then wires the pickers, buttons and text
 * watchers, and an observer on the view model's command stream. onResume fills the fields once
 * from the "event" argument. Pickers and fields push values into EditCalendarViewModel, and its
 * commands come back to update labels, show toasts, set an alarm or close the screen. The argument
 * event, editMode and isFieldsLoaded together decide whether Save passes an event id and whether
 * Cancel deletes or discards.
 */
package info.myapp.allemailaccess.calendar.ui

import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.appvestor.adssdk.ads.model.ads.AdModel
import com.appvestor.adssdk.ads.model.ads.ApplovinNativeAdModel
import com.appvestor.adssdk.ads.model.ads.GamNativeAdModel
import com.appvestor.adssdk.ads.model.ads.NoAdAvailable
import com.calldorado.Calldorado
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

import info.myapp.allemailaccess.AllEmailAccessApplication
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.calendar.alarmManager.CalendarEventsAlarmHelper
import info.myapp.allemailaccess.calendar.command.CalendarEventDetailsCommand
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.ui.viewModel.EditCalendarViewModel
import info.myapp.allemailaccess.databinding.AdGamTemplateSmallBinding
import info.myapp.allemailaccess.databinding.FragmentCalendarEventDetailsBinding
import info.myapp.allemailaccess.presentation.main.ui.MainActivity
import info.myapp.allemailaccess.utilities.Util

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import org.koin.android.ext.android.inject

/*
CalendarEventDetailsFragment

* fragment for viewing fields for input event title, description, event date and time

 */
class CalendarEventDetailsFragment:Fragment(),TextWatcher {
    val TAG = CalendarEventDetailsFragment::class.java.simpleName

    /**
     * Resolved lazily by Koin's inject() on first use; the event date, times and edit state all
     * live there, not in the fragment.
     */
    val mViewModel: EditCalendarViewModel by inject()

    /**
     * Set in onCreateView; every method that touches views runs after that, since reading an unset
     * lateinit throws.
     */
    lateinit var binding: FragmentCalendarEventDetailsBinding

    /**
     * Event passed in the "event" argument, re-read on each onResume; it stays null when the
     * screen opens without one, and then Save sends no event id.
     */
    private var mEventDetails: CalendarEvents? = null

    /**
     * Holds whichever confirmation dialog (delete or discard) Cancel built last, so the dialog's
     * negative action and onStop can dismiss it.
     */
    private var mEventDeletionDialog: CalendarConfirmationDialog? = null

    /**
     * Becomes true in onResume when the argument event has an id other than -1 and is never set
     * back; it switches Cancel between deleting and discarding.
     */
    private var editMode = false

    /**
     * Makes the field setup in onResume run once per fragment instance, so coming back to the
     * screen does not overwrite what the user typed or picked.
     */
    private var isFieldsLoaded = false

    lateinit var adContainer:LinearLayout

    /**
     * Last ad taken from the ad manager; null or NoAdAvailable lets showAd ask again, while any
     * other model stops further requests.
     */
    private var adModel: AdModel? = null


/* This function checks whether the native ad has a store but no advertiser */
private fun adHasOnlyStore(nativeAd: NativeAd): Boolean {
    // True only when the store text is non-empty and the advertiser is empty. With store set and
    // advertiser null it gives true; with both set it gives false, so the advertiser label wins.
    val store = nativeAd.store
    val advertiser = nativeAd.advertiser
    return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
}


    /*
     * closes this screen and opens the main screen when the event came from a notification
     */
    internal fun navigateToMainScreen() {
        // The activity is finished in every case; MainActivity is started only for an event opened
        // from a notification, with the from_calender extra set.
        requireActivity().finish()
        if (mViewModel.eventFromNotification) {
            requireContext().startActivity(
                Intent(
                    requireContext(),
                    MainActivity::class.java
                ).putExtra("from_calender", true)
            )
        }
    }

    // loading native ad with callToActionButton and headline
    private fun setNativeAdSmall(nativeAd: NativeAd?, binding: AdGamTemplateSmallBinding) {
        // Headline and call-to-action views are registered with the NativeAdView as its asset
        // views before the ad is attached.
        val adView = binding.nativeAdView
        adView.callToActionView = binding.callToActionView
        adView.headlineView = binding.headlineView

        // Adding display data to ad view
        // Display data will be from the data generated from nativeAD object
        val store: String?

        // Set other ad assets.

        //Setting Visibility of Store Text View Active
        binding.storeView.visibility = View.VISIBLE

        //Check if ad has only store or advertiser
        if (adHasOnlyStore(nativeAd!!)) {
            adView.storeView = binding.storeView
            store = nativeAd.store
        } else if (!TextUtils.isEmpty(nativeAd.advertiser)) {
            adView.advertiserView = binding.storeView
            store = nativeAd.advertiser
        } else {
            store = ""
        }
        binding.headlineView.text = nativeAd.headline
        binding.callToActionView.text = nativeAd.callToAction

        //Check if ad has star rating
        if (nativeAd.starRating != null && nativeAd.starRating!! > 0) {

            //If rating is available store text view will be GONE
            //and Rating Bar will be VISIBLE.
            binding.storeView.visibility = View.GONE
            binding.ratingBar.visibility = View.VISIBLE
            binding.ratingBar.rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView = binding.ratingBar
        } else {
            binding.storeView.text = store
            binding.storeView.visibility = View.VISIBLE
            binding.ratingBar.visibility = View.GONE
        }
        // The icon view is hidden when the ad supplies no icon.
        if (nativeAd.icon != null) {
            binding.iconView.visibility = View.VISIBLE
            binding.iconView.setImageDrawable(nativeAd.icon?.drawable)
        } else {
            binding.iconView.visibility = View.GONE
        }
        // Comes after every asset view is registered and filled, so the ad is attached to a fully
        // configured view.
        adView.setNativeAd(nativeAd)
    }

    //setting up a picker for inserting an event data
    private fun setUpDatePicker() {
        // Today's date at UTC midnight, the form MaterialDatePicker uses for selections and
        // bounds.
        val today = MaterialDatePicker.todayInUtcMilliseconds()

        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault())

        // The same day moved into January of the current year; it becomes the first month the
        // calendar can scroll to.
        utc.timeInMillis = today
        utc.set(Calendar.MONTH, Calendar.JANUARY)
        val january = utc.timeInMillis

        utc.timeInMillis = today
        utc.set(Calendar.MONTH, Calendar.DECEMBER)


        // Navigation starts at January, but DateValidatorPointForward.now() disables every day
        // before today, so only today or a later date can be picked.
        val constraintsBuilder = CalendarConstraints.Builder()
            .setStart(january)
            .setValidator(DateValidatorPointForward.now())
            .build()

        // Opens on today; a confirmed pick sends its UTC-midnight millis to setEventDate.
        val datepicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(getString(R.string.event_date))
            .setCalendarConstraints(constraintsBuilder)
            .setTheme(R.style.AppTheme_MaterialDatePickerTheme)
            .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
            .build()


        datepicker.addOnPositiveButtonClickListener {
            mViewModel.setEventDate(it)
        }
        // Each tap on the date label shows the same picker instance.
        binding.eventDateTimeTv.setOnClickListener {
            datepicker.show(parentFragmentManager, "date_dialog")
        }
    }

    //setting up a picker for inserting event time
    private fun setUpTimePicker() {
        // Both pickers are built once, preset from the current local time, with the end picker one
        // hour later. At 14:20 the start reads 14:20 and the end reads 15:20.
        val calendar = Calendar.getInstance()
        val picker =
            MaterialTimePicker.Builder()
                .setTimeFormat(if (DateFormat.is24HourFormat(requireContext())) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
                .setTheme(R.style.ThemeOverlay_MaterialComponents_TimePicker)
                .setHour(calendar.get(Calendar.HOUR_OF_DAY))
                .setMinute(calendar.get(Calendar.MINUTE))
                .setTitleText(getString(R.string.start_time))
                .build()


        // time picker for Event end time

        val endPicker =
            MaterialTimePicker.Builder()
                .setTimeFormat(if (DateFormat.is24HourFormat(requireContext())) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
                .setTheme(R.style.ThemeOverlay_MaterialComponents_TimePicker)
                .setHour(calendar.get(Calendar.HOUR_OF_DAY) + 1)
                .setMinute(calendar.get(Calendar.MINUTE))
                .setTitleText(getString(R.string.end_time))
                .build()



        // Confirming a start time stores it and then opens the end picker, so a time pick always
        // runs start first, then end.
        picker.addOnPositiveButtonClickListener {
            // start time assign
            mViewModel.setEventStartTime(picker.hour, picker.minute)

            endPicker.show(
                parentFragmentManager,
                "time_dialog"
            )
        }

        // Only stores the end time; the visible time label is set by the AssignEventTimeRange
        // command, not here.
        endPicker.addOnPositiveButtonClickListener {
            // end time assign
            mViewModel.setEventEndTime(endPicker.hour, endPicker.minute)

        }
        // Tapping the time label always opens the start picker first.
        binding.calendarEventTimeTv.setOnClickListener {
            picker.show(parentFragmentManager, "time_dialog")

        }
    }

    private fun showAd() {
        // Returns when a real ad is already held, so repeated ad-list updates do not replace it.
        // With no ad or NoAdAvailable, it asks the manager again.
        if (adModel != null && adModel !is NoAdAvailable) return

        // getInstance() and the manager may both be null, which leaves adModel null and the
        // placeholder visible.
        val adManager  = AllEmailAccessApplication.getInstance()?.getAdManager()
        adModel = adManager?.getAd()

        // AppLovin ads supply a ready view that is added as is. GAM ads are bound into an inflated
        // small template that replaces whatever the container held. Either kind hides the
        // placeholder; any other result leaves it showing.
        if (adModel is ApplovinNativeAdModel) {
            binding.adAdView.adPlaceholder.visibility = View.GONE
            binding.adAdView.adContainer.addView((adModel as ApplovinNativeAdModel).getView())
        }
        if (adModel is GamNativeAdModel) {
            binding.adAdView.adPlaceholder.visibility = View.GONE
            val adTemplate = AdGamTemplateSmallBinding.inflate(layoutInflater)
            setNativeAdSmall((adModel as GamNativeAdModel).getAd(), adTemplate)
            binding.adAdView.adContainer.removeAllViews()
            binding.adAdView.adContainer.addView(adTemplate.root)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentCalendarEventDetailsBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }




    override fun onResume() {
        super.onResume()


        // API 33 and above use the typed getParcelable. Older versions use the untyped overload
        // with a safe cast, so a value of another type becomes null.
        mEventDetails = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("event", CalendarEvents::class.java)
        } else {
            arguments?.getParcelable("event") as? CalendarEvents
        }
        // An argument event with id -1 counts as new and only presets the date in the next branch;
        // any other id loads the stored event for editing.
        if (mEventDetails != null && mEventDetails!!.eventId != -1) {
            //initiating edit mode
            editMode = true
            if (!isFieldsLoaded) {
                isFieldsLoaded = true
                binding.eventTileTv.setText(mEventDetails!!.eventTitle)
                binding.calendarDescriptionEt.setText(mEventDetails!!.eventDescription)
                mViewModel.setEventDate(mEventDetails!!.eventDate)
                // Start and end are read in the device's default time zone, and the end instant is
                // the start plus the duration in milliseconds.
                val startCalendar = Calendar.getInstance().also { calendar ->
                    calendar.timeInMillis = mEventDetails!!.eventStartTime
                }
                // Start 23:30 with a duration of 3,600,000 ms ends at 00:30 the next day, so the
                // end is passed as hour 24, minute 30.
                val endCalendar = Calendar.getInstance().also { calendar ->
                    calendar.timeInMillis = mEventDetails!!.eventStartTime + mEventDetails!!.eventDuration
                }
                mViewModel.setEventStartTime(
                    startCalendar.get(Calendar.HOUR_OF_DAY),
                    startCalendar.get(Calendar.MINUTE)
                )
                // An end on the next day counts its hours on from 24, as the view model expects.
                mViewModel.setEventEndTime(
                    endCalendar.get(Calendar.HOUR_OF_DAY) + if (endCalendar.get(Calendar.DATE) != startCalendar.get(Calendar.DATE)) 24 else 0,
                    endCalendar.get(Calendar.MINUTE)
                )

            }

        } else if (!isFieldsLoaded && mEventDetails != null) {
            //new event with a preset date, starting at the next full hour
            isFieldsLoaded = true
            // At 14:20 this sets start 15:00 and end 16:00 on the argument event's date.
            val calendar = Calendar.getInstance()
            mViewModel.setEventDate(mEventDetails!!.eventDate)
            mViewModel.setEventStartTime(calendar.get(Calendar.HOUR_OF_DAY) + 1, 0)
            mViewModel.setEventEndTime(calendar.get(Calendar.HOUR_OF_DAY) + 2,0)

        } else if (!isFieldsLoaded) {
            isFieldsLoaded = true
            // Without an argument the form opens on the current moment with a one-hour slot, so at
            // 09:41 it reads 09:41 to 10:41 today.
            val calendar = Calendar.getInstance()
            mViewModel.setEventDate(calendar.timeInMillis)
            mViewModel.setEventStartTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
            mViewModel.setEventEndTime(calendar.get(Calendar.HOUR_OF_DAY) + 1, calendar.get(Calendar.MINUTE))
        }
        // Relabelled on every resume: Delete in edit mode, Cancel otherwise.
        if (editMode) {
            binding.calendarBtnCancel.text = getString(R.string.delete)
        } else {
            binding.calendarBtnCancel.text = getString(R.string.cancel)
        }
        //if calendar opened from notification then pass the event to the view model
        if (arguments?.getBoolean("notification") == true && mEventDetails != null) {
            mViewModel.getEventFromNotification(mEventDetails!!)
        }
    }

    override fun onStop() {
        super.onStop()
        // A confirmation dialog still showing is dismissed when the fragment stops, so it does not
        // outlive the screen.
        mEventDeletionDialog?.let { dialog ->
            if (dialog.isShowing) dialog.dismiss()
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Both text fields share this watcher. For a notification event, the hash of the changed text
     * is compared with each field's current text hash to find which field changed. That field's
     * new value goes into a copy of the view model's edited event, which is then compared with the
     * original. Otherwise only the changed field counts: empty text reports not edited, any other
     * text reports edited.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (mViewModel.eventFromNotification) {
            var editedEvent: CalendarEvents? = null
            //check whether Event title changed or description
            when (s.hashCode()) {
                binding.eventTileTv.text.hashCode() -> {
                    editedEvent = mViewModel.editedEvent.copy(eventTitle = s.toString())
                    mViewModel.compareTwoEvents(mEventDetails, editedEvent)
                }

                binding.calendarDescriptionEt.text.hashCode() -> {
                    editedEvent = mViewModel.editedEvent.copy(eventDescription = s.toString())
                    mViewModel.compareTwoEvents(mEventDetails, editedEvent)
                }

            }

        } else if (s.isNullOrEmpty()) {
            mViewModel.eventEdited(false)
        } else {
            mViewModel.eventEdited(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every view-model reply arrives here; observing with viewLifecycleOwner stops delivery
        // once the view is destroyed.
        mViewModel.mCalendarCommand.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { command ->
                when (command) {

                    //viewing for Event Date Picker changes
                    is CalendarEventDetailsCommand.AssignEventDate -> {
                        // Each date pick resets the times to the next full hour and the hour
                        // after, so at 14:20 they become 15:00 to 16:00, whatever was set before.
                        binding.eventDateTimeTv.text = command.date
                        val calendar = Calendar.getInstance()
                        mViewModel.setEventStartTime(calendar.get(Calendar.HOUR_OF_DAY) + 1, 0)
                        mViewModel.setEventEndTime(calendar.get(Calendar.HOUR_OF_DAY) + 2, 0)
                    }

                    //viewing for successful deletion of an event
                    is CalendarEventDetailsCommand.ShowSuccessfulDeletion -> {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.event_deleted_toast),
                            Toast.LENGTH_LONG
                        ).show()
                        // Deletion closes the activity directly, without the notification check
                        // that navigateToMainScreen makes.
                        requireActivity().finish()
                    }

                    //viewing for Event Time Range Picker changes
                    is CalendarEventDetailsCommand.AssignEventTimeRange -> {
                        binding.calendarEventTimeTv.text = command.timeRange
                    }
                    //viewing for an invalid time picker selection
                    is CalendarEventDetailsCommand.ShowErrorTimePicker -> {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.date_picker_error_wrong_dates),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    //viewing for empty time field
                    is CalendarEventDetailsCommand.ShowErrorTimeMissing -> {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.start_date_not_set),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    //viewing for empty date field
                    is CalendarEventDetailsCommand.ShowErrorDateMissing -> {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.no_date_set),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    //viewing successful insertion of an event
                    is CalendarEventDetailsCommand.ShowSuccessfulInsertion -> {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.event_creation_success_toast),
                            Toast.LENGTH_LONG
                        ).show()
                        // The reminder alarm is set for the event carried by the command before
                        // the screen is left.
                        CalendarEventsAlarmHelper.setAlarm(requireContext(), command.event)
                        navigateToMainScreen()
                    }

                    is CalendarEventDetailsCommand.EditEventFromNotification -> {
                        // Save appears only while the notification event differs from its
                        // original; otherwise the cancel-without-change button takes its place.
                        if (command.isChanged) {
                            binding.calendarBtnSave.visibility = View.VISIBLE
                            binding.calendarBtnCancelWithoutChange.visibility = View.GONE
                        } else {
                            binding.calendarBtnSave.visibility = View.GONE
                            binding.calendarBtnCancelWithoutChange.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        //Setting up datepicker functionality
        setUpDatePicker()

        //Setting up timepicker functionality
        setUpTimePicker()

        // handling with click on save Button
        binding.calendarBtnSave.setOnClickListener {
            // An empty title blocks saving with a toast; the description may be empty and is then
            // sent as an empty string.
            if (binding.eventTileTv.text.toString().isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.event_title_error),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                val tempDetails = mEventDetails
                val title = binding.eventTileTv.text.toString()
                val description = if (binding.calendarDescriptionEt.getText().isNullOrEmpty()) ""
                else binding.calendarDescriptionEt.text.toString()
                // Without an argument event, saveEvent gets no id. With one, its eventId is
                // passed, which is -1 for an event that only preset a date.
                if (tempDetails == null) {
                    mViewModel.saveEvent(
                        eventTitle = title,
                        eventDescription = description,
                    )
                } else {
                    mViewModel.saveEvent(
                        tempDetails.eventId,
                        title,
                        description
                    )
                }
                Calldorado.l(requireContext(), Util.EVENT_SAVED_STAT)
            }
        }

        //Handling with click on cancel button
        binding.calendarBtnCancel.setOnClickListener {
            // In edit mode the dialog asks to delete the stored event, and success comes back as
            // ShowSuccessfulDeletion. Otherwise it asks to discard, and its positive action leaves
            // the screen.
            if (editMode) {
                mEventDeletionDialog = CalendarConfirmationDialog.CalendarBuilder()
                    .setTitleText(getString(R.string.delete_event))
                    .setMessageText(getString(R.string.calendar_edit_text))
                    .setNegativeText(getString(R.string.yes_cancel))
                    .setPositiveText(getString(R.string.delete))
                    .setActionCallback(object : ICalendarDialogActions {
                        override fun onPositiveActionPressed() {
                            // Does nothing when there is no argument event.
                            mEventDetails?.let { event -> mViewModel.deleteEvent(event) }
                        }

                        override fun onNegativeActionPressed() {
                            // The negative action only closes the dialog and keeps the form as it
                            // is.
                            mEventDeletionDialog?.dismiss()
                        }
                    })
                    .build(requireContext())
                mEventDeletionDialog?.show()
            } else {
                mEventDeletionDialog = CalendarConfirmationDialog.CalendarBuilder()
                    .setTitleText(getString(R.string.discard_event))
                    .setMessageText(getString(R.string.work_progress_opsheet))
                    .setNegativeText(getString(R.string.no))
                    .setPositiveText(getString(R.string.discard))
                    .setActionCallback(object : ICalendarDialogActions {
                        override fun onPositiveActionPressed() {
                            navigateToMainScreen()
                        }

                        override fun onNegativeActionPressed() {
                            mEventDeletionDialog?.dismiss()
                        }
                    })
                    .build(requireContext())
                mEventDeletionDialog?.show()
            }
        }

        binding.calendarBtnCancelWithoutChange.setOnClickListener {
            // Leaves the screen without saving.
            navigateToMainScreen()
        }
        // Registered before onResume runs, so the text an edited event puts into the fields also
        // passes through onTextChanged.
        binding.calendarDescriptionEt.addTextChangedListener(this)
        binding.eventTileTv.addTextChangedListener(this)

        // Showing an ad once the ad list is loaded
        AllEmailAccessApplication.getInstance()?.getAdManager()?.getAdList()?.observe(viewLifecycleOwner) { adList ->
            if (!adList.isNullOrEmpty()) {
                // Runs on every non-empty emission, but showAd returns early once a real ad is
                // held.
                showAd()
            }
        }
    }

    private fun getPx(dp: Int): Int {
        val r: Resources = Resources.getSystem()
        return (dp * r.displayMetrics.density).toInt()
    }

}
