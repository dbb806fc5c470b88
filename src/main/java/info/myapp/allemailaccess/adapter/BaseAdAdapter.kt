/*
 * Mixes ad slots into a RecyclerView list whose rows subclasses create and bind. setData and
 * setTempData rebuild the shown items and, while showAds is on, insert AdItem slots; binding then
 * asks getAdModel for each slot's ad. Ads come from the application's AdManager, whose ad list is
 * observed so waiting slots can be filled. Native ads are kept until destroyAdapter releases them.
 */
package info.myapp.allemailaccess.adapter

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.appvestor.adssdk.ads.manager.AdManager
import com.appvestor.adssdk.ads.model.ads.AdMobBannerAdModel
import com.appvestor.adssdk.ads.model.ads.AdMobNativeAdModel
import com.appvestor.adssdk.ads.model.ads.AdModel
import com.appvestor.adssdk.ads.model.ads.ApplovinBannerAdModel
import com.appvestor.adssdk.ads.model.ads.ApplovinNativeAdModel
import com.appvestor.adssdk.ads.model.ads.GamBannerAdModel
import com.appvestor.adssdk.ads.model.ads.GamNativeAdModel
import com.appvestor.adssdk.ads.model.ads.NoAdAvailable
import info.myapp.allemailaccess.AllEmailAccessApplication
import info.myapp.allemailaccess.adapter.emailprovider.AdItem
import info.myapp.allemailaccess.adapter.emailprovider.EmailItem
import info.myapp.allemailaccess.adapter.emailprovider.ListItem

abstract class BaseAdAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val itemsPerAd: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null when the application or its manager is missing; every use is a safe call, so slots then
     * only ever get NoAdAvailable.
     */
    private val adManager: AdManager? = AllEmailAccessApplication.getInstance()?.getAdManager()
    var showAds: Boolean = true
    private val loadedAds = mutableListOf<AdModel>()

    var items: MutableList<ListItem> = mutableListOf()

    /**
     * Full data from setData, without ad slots, while items may show a filtered subset built by
     * setTempData.
     */
    var originalItems: MutableList<ListItem> = mutableListOf()

    companion object {
        const val DATA_VIEW_TYPE = 0
        const val AD_VIEW_TYPE = 1
    }

    init {
        // Once new ads arrive, fill the first ad slot that is still without an ad
        adManager?.adList?.observe(lifecycleOwner) {
            // Only slots holding NoAdAvailable count as waiting, not ones still holding null. The
            // notify uses the index the slot got when it was inserted.
            if (hasLoadingAds() && it.isNotEmpty()) {
                items.firstOrNull { item -> item is AdItem && item.ad is NoAdAvailable }
                    ?.let { adItem ->
                        adItem as AdItem
                        adItem.ad = fetchAd(adItem)
                        notifyItemChanged(adItem.position)
                    }
            }
        }
    }

    private fun addAdsToItems() {
        // An empty list still gets this one ad slot.
        if (items.size < 3) {
            items.add(0, AdItem(null, 0))
        } else {
            // Inserting into the growing list leaves itemsPerAd - 1 data items after each ad.
            // Example with itemsPerAd 3 and six items: ads land at 0, 3 and 6, giving A e0 e1 A e2
            // e3 A e4 e5.
            var i = 0
            while (i < items.size) {
                items.add(i, AdItem(null, i))
                i += itemsPerAd
            }
        }
    }

    /**
     * Stores the manager's current ad on the slot and returns it. Only the two native kinds go
     * into loadedAds for later release; with no manager or no ad, the slot gets NoAdAvailable.
     */
    private fun fetchAd(item: AdItem): AdModel {
        return adManager?.ad?.let { ad ->
            when (ad) {
                is ApplovinNativeAdModel -> {
                    loadedAds.add(ad)
                    item.ad = ad
                }

                is GamNativeAdModel -> {
                    loadedAds.add(ad)
                    item.ad = ad
                }

                is NoAdAvailable -> item.ad = ad
                is AdMobBannerAdModel -> item.ad = ad
                is AdMobNativeAdModel -> item.ad = ad
                is ApplovinBannerAdModel -> item.ad = ad
                is GamBannerAdModel -> item.ad = ad
            }
            ad
        } ?: NoAdAvailable("AdModel is null").also {
            item.ad = it
        }
    }

    private fun hasLoadingAds(): Boolean =
        items.any { it is AdItem && it.ad is NoAdAvailable }

    /**
     * Destroys each retained native ad, then empties the lists without notifying.
     */
    fun destroyAdapter() {
        loadedAds.forEach {
            adManager?.destroyAd(it)
        }
        loadedAds.clear()
        items.clear()
    }

    fun disableAds() {
        showAds = false
        // Keeps only EmailItem entries, so ad slots and any other ListItem kind are dropped; with
        // showAds false, later rebuilds add no slots.
        items.filterIsInstance<EmailItem>().toMutableList().apply {
            items.clear()
            items.addAll(this)
        }
        notifyDataSetChanged()
    }

    fun getAdModel(position: Int): AdModel {
        val adItem = items[position] as AdItem
        // Falls back to fetching a new ad when no loaded ad matches this slot
        return try {
            // A slot shows its own ad. A slot without one maps, as the n-th ad slot, to the n-th
            // retained native ad. An index of -1 or one past the end throws, which falls through
            // to fetching.
            val i = items.filterIsInstance<AdItem>().indexOf(adItem)
            adItem.ad ?: loadedAds[i]
        } catch (ignore: Exception) {
            fetchAd(adItem)
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (items[position] is AdItem) AD_VIEW_TYPE else DATA_VIEW_TYPE

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<ListItem>) {
        this.originalItems.clear()
        this.originalItems.addAll(data)
        setTempData(data)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setTempData(data: List<ListItem>) {
        items.clear()
        items.addAll(data)
        if (showAds) {
            addAdsToItems()
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

}
