/*
 * Shows one ad slot inside a list row, using an ad container and a loading placeholder from the
 * row layout. onBindView empties the container and then picks by ad model type. A ready AppLovin
 * native view is moved into the container. A GAM native ad is bound into a newly inflated small
 * template through setNativeAdSmall. Every other model only shows the placeholder.
 * setNativeAdSmall registers the template's asset views on the NativeAdView, fills the headline,
 * call to action, rating or secondary text and icon, and hands the ad over last.
 */
package info.myapp.allemailaccess.adapter.emailprovider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.appvestor.adssdk.ads.model.ads.AdMobBannerAdModel
import com.appvestor.adssdk.ads.model.ads.AdMobNativeAdModel
import com.appvestor.adssdk.ads.model.ads.AdModel
import com.appvestor.adssdk.ads.model.ads.ApplovinBannerAdModel
import com.appvestor.adssdk.ads.model.ads.ApplovinNativeAdModel
import com.appvestor.adssdk.ads.model.ads.GamBannerAdModel
import com.appvestor.adssdk.ads.model.ads.GamNativeAdModel
import com.appvestor.adssdk.ads.model.ads.NoAdAvailable
import com.google.android.gms.ads.nativead.NativeAd

import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.databinding.AdGamTemplateSmallBinding

class AdViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    /**
     * The !! makes construction throw when the inflated layout lacks any of these three ids.
     */
    private val adView: View = itemView.findViewById(R.id.adView)!!
    private val adContainer: FrameLayout = itemView.findViewById(R.id.adFrame)!!
    private val loadingPlaceHolder: TextView = itemView.findViewById(R.id.loadingPlaceHolder)!!

    /**
     * TextUtils.isEmpty treats null and "" alike, so a non-empty store with a null advertiser
     * gives true, while a non-empty store with a non-empty advertiser gives false.
     */
    private fun adHasOnlyStore(nativeAd: NativeAd): Boolean {
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
    }

    private fun setNativeAdSmall(nativeAd: NativeAd, binding: AdGamTemplateSmallBinding) {

        binding.nativeAdView.callToActionView = binding.callToActionView
        binding.nativeAdView.headlineView = binding.headlineView
        binding.storeView.visibility = View.VISIBLE
        val secondaryText: String?
        when {
            adHasOnlyStore(nativeAd) -> {
                binding.nativeAdView.storeView = binding.storeView
                secondaryText = nativeAd.store
            }
            !TextUtils.isEmpty(nativeAd.advertiser) -> {
                binding.nativeAdView.advertiserView = binding.storeView
                secondaryText = nativeAd.advertiser
            }
            else -> {
                secondaryText = ""
            }
        }

        binding.headlineView.text = nativeAd.headline
        binding.callToActionView.text = nativeAd.callToAction

        // A positive rating replaces the secondary text. storeView is hidden and the rating bar
        // shown, so the text chosen above is never set in that case.
        if (nativeAd.starRating != null && nativeAd.starRating!! > 0) {
            binding.storeView.visibility = View.GONE
            binding.ratingBar.visibility = View.VISIBLE
            binding.ratingBar.rating = nativeAd.starRating!!.toFloat()
            binding.nativeAdView.starRatingView = binding.ratingBar
        } else {
            binding.storeView.text = secondaryText
            binding.storeView.visibility = View.VISIBLE
            binding.ratingBar.visibility = View.GONE
        }

        if (nativeAd.icon != null) {
            binding.iconView.visibility = View.VISIBLE
            binding.iconView.setImageDrawable(nativeAd.icon!!.drawable)
        } else {
            binding.iconView.visibility = View.GONE
        }

        // Called last, after every asset view is assigned and filled, so the ad is attached to a
        // fully prepared view.
        binding.nativeAdView.setNativeAd(nativeAd)
    }
    fun onBindView(data: AdModel) {
        // A recycled holder still holds the previous ad's views, so the container is emptied
        // before each bind.
        adContainer.removeAllViews()
        when (data) {
            is ApplovinNativeAdModel -> {
                loadingPlaceHolder.visibility = View.GONE
                // A View can have only one parent, and addView throws if it already has one, so
                // the ad view is detached from any row that showed it before.
                if (data.view?.parent != null) {
                    (data.view?.parent as? ViewGroup)?.removeView(data.view)
                }
                adContainer.addView(data.view)
            }
            is GamNativeAdModel -> {
                // A new template is inflated on each bind without a parent; it gets its layout
                // params when added to the container.
                val small = AdGamTemplateSmallBinding.inflate(
                    LayoutInflater.from(adContainer.context)
                )
                setNativeAdSmall(data.ad, small)
                loadingPlaceHolder.visibility = View.GONE
                adContainer.addView(small.root)
            }
            is NoAdAvailable -> {
                // These models leave the container empty and show only the placeholder.
                loadingPlaceHolder.visibility = View.VISIBLE
            }
            is AdMobBannerAdModel -> {
                loadingPlaceHolder.visibility = View.VISIBLE
            }
            is AdMobNativeAdModel -> {
                loadingPlaceHolder.visibility = View.VISIBLE
            }
            is ApplovinBannerAdModel -> {
                loadingPlaceHolder.visibility = View.VISIBLE
            }
            is GamBannerAdModel -> {
                loadingPlaceHolder.visibility = View.VISIBLE
            }
        }
    }
}
