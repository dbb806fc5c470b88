/*
 * Shows a month-by-month calendar in a ViewPager2 whose adapter grows whenever the user reaches
 * either end. Each selected month's index goes to CalendarViewModel, whose month flow sets the
 * title text. initView runs once the binding exists. It attaches the adapter and the page
 * callback, prepends months, and selects page 12. The buttons open the day view at today's
 * midnight or the event details screen. Once the application's ad list is non-empty, a small
 * native ad fills the ad container: an Applovin view is added as given, and a GAM ad is bound into
 * a small template. The held ad is cleared when the view is destroyed.
 */
package info.myapp.allemailaccess.calendar.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.appvestor.adssdk.ads.model.ads.AdModel
import com.appvestor.adssdk.ads.model.ads.ApplovinNativeAdModel
import com.appvestor.adssdk.ads.model.ads.GamNativeAdModel
import com.appvestor.adssdk.ads.model.ads.NoAdAvailable
import com.google.android.gms.ads.nativead.NativeAd
import info.myapp.allemailaccess.AllEmailAccessApplication
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.calendar.adapter.CalendarPagerAdapter
import info.myapp.allemailaccess.calendar.setMidnight
import info.myapp.allemailaccess.calendar.ui.viewModel.CalendarViewModel
import info.myapp.allemailaccess.databinding.AdGamTemplateSmallBinding
import info.myapp.allemailaccess.databinding.FragmentCalendarBinding
import info.myapp.allemailaccess.presentation.home.ui.HomeFragment
import info.myapp.allemailaccess.reminder.screens.base.BaseFragment
import java.util.Calendar
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class CalendarFragment : BaseFragment() {
  val calendarViewModel by viewModel<CalendarViewModel>()
  lateinit var binding: FragmentCalendarBinding
  /**
   * Held so showAd loads at most one ad per view; a NoAdAvailable result counts as none and lets a
   * later call try again.
   */
  private var adModel: AdModel? = null

  lateinit var calendarPagerAdapter: CalendarPagerAdapter
  /**
   * True only when the ad has a store name and no advertiser, which makes setNativeAdSmall label
   * the text as the store rather than the advertiser.
   */
  private fun adHasOnlyStore(nativeAd: NativeAd): Boolean {
    val store = nativeAd.store
    val advertiser = nativeAd.advertiser
    return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
  }

  private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
      super.onPageSelected(position)
      // The month index is looked up before the adapter grows, as months added in front shift
      // the positions.
      val monthIndex = calendarPagerAdapter.monthIndices[position]
      // Reaching the last page appends months after it, and reaching page 0 inserts months before
      // it; for example, with 36 pages, selecting position 35 calls append12Months.
      if (position == calendarPagerAdapter.itemCount - 1) {
        calendarPagerAdapter.append12Months()
      } else if (position == 0) {
        calendarPagerAdapter.insert12Months()
      }
      // Uses the index read before the adapter grew, so it names the month the user actually
      // selected.
      calendarViewModel.handleMonthChanged(monthIndex)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentCalendarBinding.inflate(inflater, container, false)
    return binding.root
  }

  private fun initView() {
    calendarPagerAdapter = CalendarPagerAdapter(childFragmentManager, lifecycle)
    binding.monthPager.adapter = calendarPagerAdapter
    // Registered before the pager is moved, so the later jump to page 12 is also reported to the
    // view model.
    binding.monthPager.registerOnPageChangeCallback(pageChangeCallback)
    // The 12 months before are added up front: growing at the first selection left the pager's
    // current item, and so the title, a year behind the month shown.
    calendarPagerAdapter.insert12Months()
    // Passing false jumps straight to the page without scrolling through the pages in between.
    binding.monthPager.setCurrentItem(12, false)
    binding.modeButton.setOnClickListener {
      val calendar = Calendar.getInstance()
      // The day-events fragment opens on today's midnight, in milliseconds.
      setMidnight(calendar)
      (activity as? IFragmentNavigator)?.navigateToFragment(CalendarDayEventsFragment(calendar.timeInMillis))
    }
    binding.addEventButton.setOnClickListener {
      // Started without an "event" extra, so the details activity opens outside edit mode.
      val intent = Intent(requireActivity(), CalendarEventDetailsActivity::class.java)
      startActivity(intent)

    }
    // Collected in the view lifecycle scope, so collection ends with this view and starts again
    // when initView runs for the next one.
    calendarViewModel.month.onEach { monthTitle ->
      binding.monthTitle.text = monthTitle.toString()
    }.launchIn(viewLifecycleOwner.lifecycleScope)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The held ad stays in the old view, so the next view asks for an ad of its own.
    adModel = null
  }

  override fun onResume() {
    super.onResume()
    // Rebinds every month page on return, so the pages redraw after another screen such as the
    // event details activity.
    calendarPagerAdapter.notifyDataSetChanged()
  }

  private fun setNativeAdSmall(
    ad: NativeAd,
    adGamTemplateSmallBinding: AdGamTemplateSmallBinding
  ) {
    // Registering the child views with the NativeAdView lets the ads SDK tie clicks and
    // impressions to them.
    adGamTemplateSmallBinding.nativeAdView.callToActionView = adGamTemplateSmallBinding.callToActionView
    adGamTemplateSmallBinding.nativeAdView.headlineView = adGamTemplateSmallBinding.headlineView
    adGamTemplateSmallBinding.storeView.visibility = View.VISIBLE
    val store: String?
    if (adHasOnlyStore(ad)) {
      adGamTemplateSmallBinding.nativeAdView.storeView = adGamTemplateSmallBinding.storeView
      store = ad.store
    } else if (!TextUtils.isEmpty(ad.advertiser)) {
      adGamTemplateSmallBinding.nativeAdView.advertiserView = adGamTemplateSmallBinding.storeView
      store = ad.advertiser
    } else {
      store = ""
    }
    adGamTemplateSmallBinding.headlineView.text = ad.headline
    adGamTemplateSmallBinding.callToActionView.text = ad.callToAction
    // A positive rating replaces the store or advertiser text with the rating bar in the same
    // slot; a null or zero rating keeps the text.
    if (ad.starRating != null && ad.starRating!! > 0) {
      adGamTemplateSmallBinding.storeView.visibility = View.GONE
      adGamTemplateSmallBinding.ratingBar.visibility = View.VISIBLE
      adGamTemplateSmallBinding.ratingBar.rating = ad.starRating!!.toFloat()
      adGamTemplateSmallBinding.nativeAdView.starRatingView = adGamTemplateSmallBinding.ratingBar
    } else {
      adGamTemplateSmallBinding.storeView.text = store
      adGamTemplateSmallBinding.storeView.visibility = View.VISIBLE
      adGamTemplateSmallBinding.ratingBar.visibility = View.GONE
    }
    if (ad.icon != null) {
      adGamTemplateSmallBinding.iconView.visibility = View.VISIBLE
      adGamTemplateSmallBinding.iconView.setImageDrawable(ad.icon!!.drawable)
    } else {
      adGamTemplateSmallBinding.iconView.visibility = View.GONE
    }
    // Called last, once every asset view has been assigned.
    adGamTemplateSmallBinding.nativeAdView.setNativeAd(ad)
  }

  private fun showAd() {
    // An ad already held keeps its place, so repeated ad list updates do not replace it.
    if (adModel != null && adModel !is NoAdAvailable) {
      return
    }

    adModel = AllEmailAccessApplication.getInstance()?.getAdManager()?.ad
    if (adModel is ApplovinNativeAdModel) {
      binding.adView.adPlaceholder.visibility = View.GONE
      val nativeAdView = (adModel as ApplovinNativeAdModel).view
      binding.adView.adContainer.addView(nativeAdView)
    }
    if (adModel is GamNativeAdModel) {
      binding.adView.adPlaceholder.visibility = View.GONE
      val adGamTemplateSmallBinding =
        AdGamTemplateSmallBinding.inflate(layoutInflater)
      setNativeAdSmall((adModel as GamNativeAdModel).ad, adGamTemplateSmallBinding)
      // Earlier children are removed so only this template remains in the container.
      binding.adView.adContainer.removeAllViews()
      binding.adView.adContainer.addView(adGamTemplateSmallBinding.root)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
    val adList = AllEmailAccessApplication.getInstance()?.getAdManager()?.adList
    // Observed with the view lifecycle; each non-empty list calls showAd, which returns early once
    // a real ad is held.
    adList?.observe(viewLifecycleOwner) {
      if (it?.isNotEmpty() == true) {
        showAd()
      }
    }
  }

  override fun handleOnBackPressed(): Boolean {
    // Pops this fragment, then navigates to HomeFragment through the hosting activity if it is an
    // IFragmentNavigator.
    parentFragmentManager.popBackStack()
    (activity as? IFragmentNavigator)?.navigateToFragment(HomeFragment())
    return true
  }

}
