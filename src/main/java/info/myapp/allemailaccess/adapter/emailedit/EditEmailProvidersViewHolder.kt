/*
 * Binds one provider row: its title, its icon, an accessibility label and the checkbox state given
 * by the adapter. The checkbox ignores direct taps; a tap on the row toggles it and reports the
 * new state to the listener.
 */
package info.myapp.allemailaccess.adapter.emailedit

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.emailprovider.EditEmailProviderItem
import info.myapp.allemailaccess.adapter.emailprovider.ListItem

class EditEmailProvidersViewHolder(
    view: View,
    private val listener: EditEmailClickListener
) : RecyclerView.ViewHolder(view) {
    /**
     * The !! makes a layout missing any of these ids fail when the holder is created.
     */
    var name: TextView = view.findViewById(R.id.title)!!
    var photo: ImageView = view.findViewById(R.id.icon)!!
    var checkBox: CheckBox = view.findViewById(R.id.checkbox)!!
    var llitem: LinearLayout = view.findViewById(R.id.llitem)!!

    fun onBindView(data: ListItem, isSelected: Boolean) {
        // Other item kinds leave the recycled views unchanged.
        if (data is EditEmailProviderItem) {
            name.text = data.title
            checkBox.contentDescription = "Provider: ${data.title}"
            photo.setImageResource(data.icon)
            checkBox.isClickable = false

            checkBox.isChecked = isSelected

            // Reset on each bind so a click reports the item now shown, not one bound earlier.
            llitem.setOnClickListener {
                checkBox.isChecked = !checkBox.isChecked
                listener.onEmailProviderChecked(data, checkBox.isChecked)
            }
        }
    }
}
