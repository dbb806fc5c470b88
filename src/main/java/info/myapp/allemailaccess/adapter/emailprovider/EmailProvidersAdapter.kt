/*
 * Shows email provider rows with ads mixed in, built on BaseAdAdapter, which supplies items,
 * getAdModel and the view type constants. The view type decides which holder is created. The
 * holder's class then decides how a position is bound. Row clicks reach clickListener through each
 * provider holder.
 */
package info.myapp.allemailaccess.adapter.emailprovider

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.BaseAdAdapter

/**
 * lifecycleOwner and itemsPerAd only pass through to the base class; clickListener is kept and
 * handed to each provider holder.
 */
class EmailProvidersAdapter(private val clickListener: EmailProvidersClickListener,
                            lifecycleOwner: LifecycleOwner,
                            itemsPerAd: Int
) :
    BaseAdAdapter(lifecycleOwner, itemsPerAd) {

    /**
     * DATA_VIEW_TYPE becomes a provider row. Every other type gets an ad container.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches item views
            // itself.
            DATA_VIEW_TYPE -> EmailProvidersViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_email_providers, parent, false),
                    clickListener
            )
            else -> AdViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.ad_container, parent, false)
            )
        }
    }

    /**
     * The holder type picks the data source: ad rows come from getAdModel, other rows index
     * items directly.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other class are left unbound.
        when (holder) {
            is EmailProvidersViewHolder -> {
                holder.onBindView(items[position])
            }
            is AdViewHolder -> {
                holder.onBindView(getAdModel(position))
            }
        }
    }
}
