/*
 * Binds the ad_gam_template_small layout, whose root is a Google Mobile Ads NativeAdView holding a
 * call-to-action button, headline and store texts, a rating bar and an icon. The root is exposed
 * twice, as getRoot() and as nativeAdView, so code filling in an ad can reach the ad view and its
 * child views from one binding.
 */
package info.myapp.allemailaccess.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.nativead.NativeAdView
import info.myapp.allemailaccess.R

class AdGamTemplateSmallBinding private constructor(
    private val rootView: NativeAdView,
    @JvmField val nativeAdView: NativeAdView,
    @JvmField val callToActionView: Button,
    @JvmField val headlineView: TextView,
    @JvmField val storeView: TextView,
    @JvmField val ratingBar: RatingBar,
    @JvmField val iconView: ImageView,
) : ViewBinding {
    override fun getRoot(): NativeAdView = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater): AdGamTemplateSmallBinding = inflate(inflater, null, false)

        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AdGamTemplateSmallBinding {
            val root = inflater.inflate(R.layout.ad_gam_template_small, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Every child lookup is forced with !!, so a layout missing any of the five ids fails here
         * with NullPointerException rather than later.
         */
        @JvmStatic fun bind(view: View): AdGamTemplateSmallBinding = AdGamTemplateSmallBinding(
            view as NativeAdView,
            view,
            view.findViewById<Button>(R.id.call_to_action_view)!!,
            view.findViewById<TextView>(R.id.headline_view)!!,
            view.findViewById<TextView>(R.id.store_view)!!,
            view.findViewById<RatingBar>(R.id.rating_bar)!!,
            view.findViewById<ImageView>(R.id.icon_view)!!,
        )
    }
}
