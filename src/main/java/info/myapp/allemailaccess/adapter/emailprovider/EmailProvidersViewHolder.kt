/*
 * Binds one list entry to a provider row. The entry's type decides the title and icon, and a tap
 * on the row's container reports the entry to the listener.
 */
package info.myapp.allemailaccess.adapter.emailprovider

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import info.myapp.allemailaccess.R

class EmailProvidersViewHolder(
    v: View,
    private val listener: EmailProvidersClickListener
) : RecyclerView.ViewHolder(v) {
    /**
     * If the layout lacks these ids, the fields are null and binding skips them.
     */
    private var name: TextView? = v.findViewById<TextView>(R.id.title)
    private var photo: ImageView? = v.findViewById<ImageView>(R.id.icon)
    private var llitem: LinearLayout? = v.findViewById<LinearLayout>(R.id.llDailyCallsCount)

    fun onBindView(data: ListItem) {
        // Replaced on every bind so a recycled row reports its current entry; if the layout has no
        // container view, no click listener is set.
        llitem?.setOnClickListener { listener.onItemClicked(data) }
        // EmailItem supplies its own title and icon. Call log and contact entries use fixed string
        // and drawable resources and ignore their data string.
        when (data) {
            is EmailItem -> {
                name?.text = data.title
                photo?.setImageResource(data.icon)
            }
            is CallLogItem -> {
                name?.setText(R.string.call_details)
                photo?.setImageResource(R.drawable.ic_calllog)
            }
            is ContactItem -> {
                name?.setText(R.string.contacts_details)
                photo?.setImageResource(R.drawable.ic_contact)
            }
            is EditEmailProviderItem -> {

            }
        }
    }
}
