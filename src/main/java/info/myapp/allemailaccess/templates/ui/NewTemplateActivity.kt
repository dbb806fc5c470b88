/*
 * Lets the user create a new email template or edit one passed in the launching intent, and shows
 * a native ad under the form. onCreate inflates the layout and runs initView, which copies any
 * passed template into the fields and wires the copy, save and back buttons. Saving goes through
 * TemplateViewModel in a lifecycleScope coroutine, then shows a toast and closes the screen. The
 * app-wide ad list is observed, and its first non-empty emission places either an AppLovin view or
 * an inflated GAM layout into the ad container.
 */
package info.myapp.allemailaccess.templates.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.appvestor.adssdk.ads.model.ads.AdModel
import com.appvestor.adssdk.ads.model.ads.ApplovinNativeAdModel
import com.appvestor.adssdk.ads.model.ads.GamNativeAdModel
import com.appvestor.adssdk.ads.model.ads.NoAdAvailable
import com.google.android.gms.ads.nativead.NativeAd
import info.myapp.allemailaccess.AllEmailAccessApplication
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.emailprovider.EmailTemplate
import info.myapp.allemailaccess.databinding.ActivityNewTemplateBinding
import info.myapp.allemailaccess.databinding.AdGamTemplateSmallBinding
import info.myapp.allemailaccess.templates.data.Template
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewTemplateActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNewTemplateBinding
    private val templateViewModel: TemplateViewModel by viewModel()
    /**
     * Holds the ad this screen has already placed. showAd only proceeds while this is null or
     * NoAdAvailable, so later list emissions never swap out a shown ad.
     */
    private var adModel: AdModel? = null
    /**
     * Non-null only when the activity was opened with the TEMPLATE extra; it makes saveTemplate
     * update instead of add.
     */
    private var template: Template? = null

    /**
     * True only for a store name with no advertiser, e.g. store "Play", advertiser null gives
     * true, while both present gives false.
     */
    private fun adHasOnlyStore(unifiedNativeAd: NativeAd): Boolean {
        val store = unifiedNativeAd.store
        val advertiser = unifiedNativeAd.advertiser
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
    }

    private fun copyToClipboard() {
        // Blank content copies nothing and shows no toast.
        if (binding.contentEditText.text.isBlank()) return

        val clipboard = getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
        if (clipboard != null) {
            val clip = ClipData.newPlainText(TEMPLATE, binding.contentEditText.text)
            clipboard.setPrimaryClip(clip)
        }
        // The toast appears even when no ClipboardManager was obtained and nothing was copied.
        Toast.makeText(this, getString(R.string.text_copied), Toast.LENGTH_LONG).show()
    }

    private fun initView() {
        // set toolbar back button icon
        binding.toolbar.backButton.setImageResource(R.drawable.ic_back)

        // set template details
        if (intent.hasExtra(TEMPLATE)) {
            // API 33 and above use the typed overload; older versions cast, and an extra of
            // another type becomes null.
            val emailTemplate: EmailTemplate? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra(TEMPLATE, EmailTemplate::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getSerializableExtra(TEMPLATE) as? EmailTemplate
                }

            // If the extra could not be read as EmailTemplate, template is still set, with id 0
            // and empty strings, so a later save takes the update path.
            template = Template(
                emailTemplate?.id ?: 0,
                emailTemplate?.title ?: "",
                emailTemplate?.content ?: ""
                )

            binding.titleEditText.setText(emailTemplate?.title)
            binding.contentEditText.setText(emailTemplate?.content)
        }

        // on click listeners
        binding.copyBtn.setOnClickListener {
            copyToClipboard()
        }

        binding.saveBtn.setOnClickListener {
            saveTemplate()
        }

        binding.toolbar.backButton.setOnClickListener {
            // The toolbar button reuses the system back callback, so both ways out attempt a save
            // first.
            backPressedCallback.handleOnBackPressed()
        }

        // observe ad list
        AllEmailAccessApplication.getInstance()?.getAdManager()?.adList?.observe(
            this,
            getAdObserver(),
        )
    }

    /**
     * Registered in onCreate. It calls finish right after saveTemplate returns, so with a blank
     * title or content the screen closes and the input is dropped.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            saveTemplate()
            finish()
        }
    }

    private fun saveTemplate() {
        // Both title and content must be non-blank; otherwise nothing is stored and no toast is
        // shown.
        if (
            binding.contentEditText.text.isNotBlank() &&
            binding.titleEditText.text.isNotBlank()
        ) {
            if (template != null) {
                lifecycleScope.launch {
                    // copy keeps the original id so the existing row is updated, not duplicated.
                    templateViewModel.updateTemplate(
                        template!!.copy(
                            id = template!!.id,
                            title = binding.titleEditText.text.toString(),
                            content = binding.contentEditText.text.toString()
                        )
                    )
                    // The toast and finish run only after the view model call returns inside the
                    // coroutine.
                    showTemplateSavedToast()
                    finish()
                }
            } else {
                lifecycleScope.launch {
                    templateViewModel.addTemplate(
                        Template(
                            title = binding.titleEditText.text.toString(),
                            content = binding.contentEditText.text.toString()
                        )
                    )
                    showTemplateSavedToast()
                    finish()
                }
            }
        }
    }

    private fun setNativeAdSmall(unifiedNativeAd: NativeAd, binding: AdGamTemplateSmallBinding) {
        binding.nativeAdView.callToActionView = binding.callToActionView
        binding.nativeAdView.headlineView = binding.headlineView

        // Stays empty when the ad has neither a store nor an advertiser.
        var subtitle: String? = ""
        binding.storeView.visibility = View.VISIBLE

        // The same TextView is registered as the store view or as the advertiser view, depending
        // on which text fills it.
        if (adHasOnlyStore(unifiedNativeAd)) {
            binding.nativeAdView.storeView = binding.storeView
            subtitle = unifiedNativeAd.store
        } else if (!TextUtils.isEmpty(unifiedNativeAd.advertiser)) {
            binding.nativeAdView.advertiserView = binding.storeView
            subtitle = unifiedNativeAd.advertiser
        }

        binding.headlineView.text = unifiedNativeAd.headline
        binding.callToActionView.text = unifiedNativeAd.callToAction

        // Set the secondary view to be the star rating if available.
        val starRating = unifiedNativeAd.starRating
        // A positive rating, e.g. 4.5, hides the store text and shows the bar at 4.5; null or 0
        // shows the subtitle instead.
        if (starRating != null && starRating > 0) {
            binding.storeView.visibility = View.GONE
            binding.ratingBar.visibility = View.VISIBLE
            binding.ratingBar.rating = starRating.toFloat()
            binding.nativeAdView.starRatingView = binding.ratingBar
        } else {
            binding.storeView.text = subtitle
            binding.storeView.visibility = View.VISIBLE
            binding.ratingBar.visibility = View.GONE
        }

        val iconAd = unifiedNativeAd.icon

        if (iconAd != null) {
            binding.iconView.visibility = View.VISIBLE
            binding.iconView.setImageDrawable(iconAd.drawable)
        } else {
            binding.iconView.visibility = View.GONE
        }

        // Called after every asset view is assigned, so the native ad view is bound to the views
        // configured above.
        binding.nativeAdView.setNativeAd(unifiedNativeAd)
    }

    /**
     * Only the fact that the list is non-empty matters; the ad shown is taken from the ad manager,
     * not from this list.
     */
    private fun getAdObserver() =
        Observer<MutableList<AdModel>?> { ads ->
            if (!ads.isNullOrEmpty()) {
                showAd()
            }
        }

    private fun showAd() {
        if (this.adModel !is NoAdAvailable && this.adModel != null) return
        val adModel = AllEmailAccessApplication.getInstance()?.getAdManager()?.ad
        this.adModel = adModel
        // An AppLovin view is added without clearing the container, whereas the GAM branch removes
        // existing children first.
        if (adModel is ApplovinNativeAdModel) {
            binding.adView.adPlaceholder.visibility = View.GONE
            binding.adView.adContainer.addView(adModel.view)
        }

        if (adModel is GamNativeAdModel) {
            binding.adView.adPlaceholder.visibility = View.GONE
            val adLayout = AdGamTemplateSmallBinding.inflate(layoutInflater)
            setNativeAdSmall(adModel.ad, adLayout)
            binding.adView.adContainer.removeAllViews()
            binding.adView.adContainer.addView(adLayout.root)
        }
    }

    private fun showTemplateSavedToast() {
        Toast.makeText(this, getString(R.string.text_template_saved), Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewTemplateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initView runs before the callback is registered; backPressedCallback is a property
        // already built at construction, so the toolbar listener can reference it.
        initView()

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    companion object {
        /**
         * Serves both as the intent extra key and as the clipboard label.
         */
        const val TEMPLATE = "template"
    }
}
