/*
 * Feeds template rows and ad rows into a RecyclerView on top of the shared ad-aware base adapter.
 * onCreateViewHolder picks a holder by view type. onBindViewHolder then dispatches on the holder's
 * class: template holders get the list item at that position and report taps to the listener, and
 * ad holders get the ad model for that position.
 */
package info.myapp.allemailaccess.adapter.template

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.BaseAdAdapter
import info.myapp.allemailaccess.adapter.emailprovider.AdViewHolder

class TemplatesAdapter(
    itemsPerAd: Int, lifecycleOwner: LifecycleOwner, private val listener: TemplateClickListener
) : BaseAdAdapter(lifecycleOwner, itemsPerAd) {

    /**
     * Holders of any other class are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TemplatesViewHolder) holder.onBindView(items[position])
        else if (holder is AdViewHolder) holder.onBindView(getAdModel(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // AD_VIEW_TYPE inflates the ad row, and every other view type inflates a template row.
        return if (viewType == AD_VIEW_TYPE) {
            AdViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.ad_row, parent, false)
            )
        } else {
            TemplatesViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_email_templates, parent, false), listener
            )
        }
    }
}
