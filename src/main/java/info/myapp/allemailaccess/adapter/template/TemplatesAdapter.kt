package info.myapp.allemailaccess.adapter.template

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.BaseAdAdapter
import info.myapp.allemailaccess.adapter.emailprovider.AdViewHolder
import info.myapp.allemailaccess.adapter.emailprovider.ListItem

class TemplatesAdapter(
    itemsPerAd: Int, lifecycleOwner: LifecycleOwner, private val listener: TemplateClickListener
) : BaseAdAdapter(lifecycleOwner, itemsPerAd) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Non-ad positions are cast to ListItem, and the cast throws if an item is not one.
        if (holder is TemplatesViewHolder) holder.onBindView(items[position] as ListItem)
        else if (holder is AdViewHolder) holder.onBindView(getAdModel(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 inflates the ad row, and every other view type inflates a template row.
        return if (viewType == 1) {
            AdViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.ad_row, parent, false) as ConstraintLayout
            )
        } else {
            TemplatesViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_email_templates, parent, false), listener
            )
        }
    }
}
