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

/**
 * Shows one ad inside adFrame. For any model type it does not render, only loadingPlaceHolder is
 * shown.
 */
class AdViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    private val adView: View = itemView.findViewById(R.id.adView)
    private val adContainer: FrameLayout = itemView.findViewById(R.id.adFrame)
    private val loadingPlaceHolder: TextView = itemView.findViewById(R.id.loadingPlaceHolder)

    /**
     * True when the ad names a store but no advertiser, so the store fills the secondary line.
     */
    private fun adHasOnlyStore(nativeAd: NativeAd): Boolean {
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
    }

    /**
     * Registers each asset view before calling setNativeAd last, because the ad SDK expects its
     * asset views to be in place first.
     */
    private fun setNativeAdSmall(nativeAd: NativeAd, binding: AdGamTemplateSmallBinding) {

        binding.i.callToActionView = binding.f
        binding.i.headlineView = binding.j
        binding.i.mediaView = binding.i.mediaView
        binding.m.visibility = View.VISIBLE
        val secondaryText: String?
        when {
            adHasOnlyStore(nativeAd) -> {
                binding.i.storeView = binding.m
                secondaryText = nativeAd.store
            }
            !TextUtils.isEmpty(nativeAd.advertiser) -> {
                binding.i.advertiserView = binding.m
                secondaryText = nativeAd.advertiser
            }
            else -> {
                secondaryText = ""
            }
        }

        binding.j.text = nativeAd.headline
        binding.f.text = nativeAd.callToAction

        // A positive rating replaces the secondary text. A zero or missing rating shows the text
        // instead.
        if (nativeAd.starRating != null && nativeAd.starRating!! > 0) {
            binding.m.visibility = View.GONE
            binding.k.visibility = View.VISIBLE
            binding.k.rating = nativeAd.starRating!!.toFloat()
            binding.i.starRatingView = binding.k
        } else {
            binding.m.text = secondaryText
            binding.m.visibility = View.VISIBLE
            binding.k.visibility = View.GONE
        }

        if (nativeAd.icon != null) {
            binding.h.visibility = View.VISIBLE
            binding.h.setImageDrawable(nativeAd.icon!!.drawable)
        } else {
            binding.h.visibility = View.GONE
        }

        binding.i.setNativeAd(nativeAd)
    }
    fun onBindView(data: AdModel) {
        // Cleared first because holders are recycled; otherwise an earlier ad view would remain in
        // the frame.
        adContainer.removeAllViews()
        when (data) {
            is ApplovinNativeAdModel -> {
                loadingPlaceHolder.visibility = View.GONE
                val adModel = data as ApplovinNativeAdModel?
                if (adModel?.view?.parent != null) {
                    (adModel.view?.parent as? ViewGroup)?.removeView(adModel.view)
                }
                // A view can have only one parent, and addView throws if it already has one, so
                // the view is detached from its old parent first.
                adContainer.addView(adModel?.view)
            }
            is GamNativeAdModel -> {
                // A new binding is inflated on every bind, so each native ad gets its own views.
                val small = AdGamTemplateSmallBinding.c(
                    LayoutInflater.from(adContainer.context)
                )
                setNativeAdSmall(data.ad, small)
                loadingPlaceHolder.visibility = View.GONE
                adContainer.addView(small.b())
            }
            is NoAdAvailable -> {
                // These model types are not drawn here; the placeholder stays visible.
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
