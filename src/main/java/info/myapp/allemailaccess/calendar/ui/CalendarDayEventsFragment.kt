/*
 * Shows one day's calendar events in a list under a month title, opens
 * CalendarEventDetailsActivity to view an existing event or create a new one, and fills a small
 * native ad slot. Event data is collected through collectWhileResumed only while the view is
 * resumed. Ads come from the application's ad manager: each non-empty change to its ad list calls
 * showAd, which keeps the first real ad for each view and renders AppLovin or GAM ads into the ad
 * container.
 */
package info.myapp.allemailaccess.calendar.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.appvestor.adssdk.ads.model.ads.AdModel
import com.appvestor.adssdk.ads.model.ads.ApplovinNativeAdModel
import com.appvestor.adssdk.ads.model.ads.GamNativeAdModel
import com.appvestor.adssdk.ads.model.ads.NoAdAvailable
import com.google.android.gms.ads.nativead.NativeAd
import info.myapp.allemailaccess.AllEmailAccessApplication
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.calendar.adapter.CalendarDayEventsAdapter
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.data.model.EventType
import info.myapp.allemailaccess.calendar.is24HourFormat
import info.myapp.allemailaccess.calendar.ui.viewModel.CalendarDayEventViewModel
import info.myapp.allemailaccess.databinding.AdGamTemplateSmallBinding
import info.myapp.allemailaccess.databinding.FragmentCalendarDayEventsBinding
import info.myapp.allemailaccess.reminder.screens.base.BaseFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * startDate is kept in the arguments, so the system can recreate the fragment; it reaches the view
 * model through Koin parameters and is also the start of events created here.
 */
class CalendarDayEventsFragment() : BaseFragment(){

    /**
     * Used when creating the fragment in code; the system recreates it through the empty
     * constructor and restores the arguments bundle.
     */
    constructor(startDate: Long) : this() { arguments = bundleOf("startDate" to startDate) }

    /**
     * Read on every access, so it throws if no arguments were set, as with the empty constructor
     * used directly.
     */
    private val startDate: Long get() = requireArguments().getLong("startDate")

    lateinit var binding: FragmentCalendarDayEventsBinding
    lateinit var calendarDayEventsAdapter: CalendarDayEventsAdapter
    val viewModel : CalendarDayEventViewModel by viewModel { parametersOf(startDate) }
    /**
     * Null or NoAdAvailable means the slot is still free for showAd to fill.
     */
    private var adModel: AdModel? = null


    /**
     * True only when a store is named and no advertiser is, for example a store set and the
     * advertiser null or empty.
     */
    private fun adHasOnlyStore(nativeAd: NativeAd): Boolean {
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)

    }


    /**
     * Passed to the adapter; sends the clicked event to the details screen as the parcelable extra
     * "event", and does nothing when detached.
     */
    fun onEventClicked(event: CalendarEvents) {
        context?.apply {
            val mBundle = Bundle()
            mBundle.putParcelable("event", event)
            val intent = Intent(this, CalendarEventDetailsActivity::class.java)
            intent.putExtras(mBundle)
            (this@CalendarDayEventsFragment).startActivity(intent)
        }
    }


    private fun setNativeAdSmall(nativeAd: NativeAd, binding: AdGamTemplateSmallBinding) {
        val adView = binding.nativeAdView

        binding.apply {
            adView.callToActionView = callToActionView
            adView.headlineView = headlineView
            storeView.visibility = View.VISIBLE
        }

        // Picks the text for storeView: the store when only a store is given, otherwise the
        // advertiser, otherwise empty; storeView is registered as the store or the advertiser
        // asset to match.
        var store = ""
        if (adHasOnlyStore(nativeAd)) {
            adView.storeView = binding.storeView
            store = nativeAd.store!!
        } else if (!TextUtils.isEmpty(nativeAd.advertiser)) {
            adView.advertiserView = binding.storeView
            store = nativeAd.advertiser!!
        } else {
            store = ""
        }

        binding.headlineView.text = nativeAd.headline
        binding.callToActionView.text = nativeAd.callToAction

        // A positive rating replaces the text: for example 4.5 shows the rating bar at 4.5 and
        // hides storeView, while null or 0 shows the store text instead.
        val starRating = nativeAd.starRating
        if (starRating != null && starRating > 0) {
            binding.storeView.visibility = View.GONE
            binding.ratingBar.visibility = View.VISIBLE
            binding.ratingBar.rating = starRating.toFloat()
            adView.starRatingView = binding.ratingBar
        } else {
            binding.storeView.text = store
            binding.storeView.visibility = View.VISIBLE
            binding.ratingBar.visibility = View.GONE
        }

        if (nativeAd.icon != null) {
            binding.iconView.visibility = View.VISIBLE
            binding.iconView.setImageDrawable(nativeAd.icon!!.drawable)
        } else {
            binding.iconView.visibility = View.GONE
        }

        // Called after every asset view is assigned, which binds the ad to those views.
        adView.setNativeAd(nativeAd)
    }


    private fun setupRecycler() {
        // Returns without setting up a list if detached; the adapter starts empty and routes
        // clicks to onEventClicked.
        val context = context ?: return
        binding.calendarDayEventRecycler.layoutManager = LinearLayoutManager(context)
        calendarDayEventsAdapter =
            CalendarDayEventsAdapter(
                emptyList(),
                is24HourFormat(requireContext()),
                ::onEventClicked
            )
        binding.calendarDayEventRecycler.adapter = calendarDayEventsAdapter
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentCalendarDayEventsBinding.inflate(inflater, container, false)
        return binding.root
    }


    private fun showAd() {
        // Keeps the ad already shown in this view; a new one is requested only when none is held
        // or the last request gave NoAdAvailable.
        if (adModel != null && adModel !is NoAdAvailable) return
        
        val adManager = AllEmailAccessApplication.getInstance()?.getAdManager()
        adModel = adManager?.getAd()

        // AppLovin ads supply their own view, which is added without clearing the container.
        if (adModel is ApplovinNativeAdModel) {
            binding.adAdView.adPlaceholder.visibility = View.GONE
            binding.adAdView.adContainer.addView((adModel as ApplovinNativeAdModel).getView())
        }
        if (adModel is GamNativeAdModel) {
            binding.adAdView.adPlaceholder.visibility = View.GONE
            // GAM ads are drawn into a freshly inflated small template, which replaces whatever
            // the container held.
            val adLayoutBinding = AdGamTemplateSmallBinding.inflate(layoutInflater)
            setNativeAdSmall((adModel as GamNativeAdModel).ad, adLayoutBinding)
            binding.adAdView.adContainer.apply {
                removeAllViews()
                addView(adLayoutBinding.root)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The held ad stays in the old view, so the next view asks for an ad of its own.
        adModel = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecycler()
        binding.calendarDayEventsImgDisplayCalendarGrid.setOnClickListener {
            handleOnBackPressed()
        }


        binding.addEventButton.setOnClickListener {
            context?.apply {
                // New one-hour event starting at the selected day
                val mCalendarEvent = CalendarEvents(
                    eventId = -1,
                    eventTitle = "",
                    eventDate = startDate,
                    eventDuration = 3600000L,
                    repeatTillDate = startDate,
                    repeatType = "",
                    eventType = EventType.Event.type
                )
                val mBundle = Bundle()
                mBundle.putParcelable("event", mCalendarEvent)
                val intent = Intent(this, CalendarEventDetailsActivity::class.java)
                intent.putExtras(mBundle)
                (this@CalendarDayEventsFragment).startActivity(intent)
            }
        }
        // Tied to the view lifecycle: collection starts each time the view reaches RESUMED, is
        // cancelled when it drops below, and ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectWhileResumed(this@CalendarDayEventsFragment)
            }
        }

        binding.calendarDayEventsTvMonth.text = viewModel.getMonthTitle()
        val adManager = AllEmailAccessApplication.getInstance()?.getAdManager()
        // Each non-empty emission tries showAd; an empty or null list leaves the slot as it is.
        adManager?.getAdList()?.observe(viewLifecycleOwner) {
                if (it?.isNotEmpty() == true) {
                    showAd()
                }
        }
    }

    /**
     * Pops this fragment and, if the activity implements IFragmentNavigator, asks it to show a new
     * CalendarFragment; always reports the back press as handled.
     */
    override fun handleOnBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        (activity as? IFragmentNavigator)?.navigateToFragment(
            CalendarFragment()
        )
        return true
    }
}
