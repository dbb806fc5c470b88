/*
 * Shows email providers with checkboxes, with ad slots from BaseAdAdapter mixed in. Row clicks
 * reach the shared listener, which keeps selectedItems in step, and rows are bound as checked when
 * their item is in that list. searchProvider and selectAll rebuild the shown rows from providers
 * only, while setEmailProviderList seeds both the selection and the full list.
 */
package info.myapp.allemailaccess.adapter.emailedit

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.BaseAdAdapter
import info.myapp.allemailaccess.adapter.emailprovider.AdViewHolder
import info.myapp.allemailaccess.adapter.emailprovider.EditEmailProviderItem
import info.myapp.allemailaccess.adapter.emailprovider.ListItem

class EditEmailProvidersAdapter(
    itemsPerAd: Int,
    lifecycleOwner: LifecycleOwner,
) : BaseAdAdapter(lifecycleOwner, itemsPerAd) {

    /**
     * Matched by equality through contains and remove; the click listener adds without checking,
     * while selectAll skips items already present.
     */
    val selectedItems = mutableListOf<EditEmailProviderItem>()

    private val listener = object : EditEmailClickListener {
        override fun onEmailProviderChecked(
            emailProvider: EditEmailProviderItem,
            selected: Boolean
        ) {
            if (selected) selectedItems.add(emailProvider)
            else selectedItems.remove(emailProvider)
        }

    }

    /**
     * Reads selectedItems, and is true when no provider items are shown.
     */
    val allSelected: Boolean
        get() = items.filterIsInstance<EditEmailProviderItem>().all { selectedItems.contains(it) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is EditEmailProvidersViewHolder -> {
                val item = items[position]
                holder.onBindView(item, selectedItems.contains(item))
            }
            is AdViewHolder -> holder.onBindView(getAdModel(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == AD_VIEW_TYPE) AdViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ad, parent, false)
        )
        else EditEmailProvidersViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_edit_email_provider_list,
                parent,
                false
            ) as LinearLayout, listener
        )

    fun searchProvider(title: String) {
        // Case-insensitive substring match over the full list, so an empty title shows every
        // provider; for example "MAIL" matches "Webmail". Ads are reinserted and originalItems
        // stays intact.
        val matches = originalItems.filterIsInstance<EditEmailProviderItem>()
            .filter { it.title.contains(title, ignoreCase = true) }
        setTempData(matches)
    }

    fun selectAll(show: Boolean) {
        // Acts on shown providers only: true adds them to the selection, false removes them.
        // setTempData runs once per provider with the same list, leaving those providers plus ads;
        // with none shown it never runs.
        val itemList = items.filterIsInstance<EditEmailProviderItem>()
        itemList.forEach {
            if (show) {
                if (!selectedItems.contains(it)) {
                    selectedItems.add(it)
                }
            } else {
                selectedItems.remove(it)
            }
            setTempData(itemList)
        }
    }

    fun setEmailProviderList(data: List<ListItem>) {
        // The selection is seeded from each item's isSelected flag before the list is shown; items
        // are appended, so existing entries stay.
        val itemList = data.filterIsInstance<EditEmailProviderItem>()
        itemList.forEach {
            if (it.isSelected) {
                selectedItems.add(it)
            }
        }
        setData(data)
    }
}
