/*
 * Shows one email template in a list row, with a title, an icon picked from the template's icon
 * kind, and tap targets for opening and deleting. The row's views are looked up once, when the
 * holder is created. After that, onBindView refills them each time the holder is reused and
 * rebinds both click listeners to the current template.
 */
package info.myapp.allemailaccess.adapter.template

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.emailprovider.EmailTemplate
import info.myapp.allemailaccess.adapter.emailprovider.EmailTemplateIcon
import info.myapp.allemailaccess.adapter.emailprovider.ListItem

class TemplatesViewHolder(view: View, val listener: TemplateClickListener):
    RecyclerView.ViewHolder(view) {

    /**
     * Each stays null if the inflated layout lacks the matching id, which is why every use goes
     * through ?.
     */
    var templateTitle: TextView? = null
    var templateIcon: ImageView? = null
    var templateView: LinearLayout? = null
    var deleteTemplate: ImageView? = null

    init {
        templateTitle = view.findViewById<TextView>(R.id.tvTemplateTitle)
        templateIcon = view.findViewById<ImageView>(R.id.ivtemplateIcon)
        templateView = view.findViewById<LinearLayout>(R.id.vTemplate)
        deleteTemplate = view.findViewById<ImageView>(R.id.deleteButton)
    }

    fun onBindView(data: ListItem) {
        // Any other item type leaves the row as it was.
        if (data !is EmailTemplate) return
        with(data) {
            // A blank title, even spaces only, falls back to the template's content.
            templateTitle?.text = if (title.isBlank()) content else title

            templateIcon?.setImageResource(
                when(icon) {
                    EmailTemplateIcon.OUT_OFF_OFFICE -> R.drawable.ic_out_of_office_tab
                    EmailTemplateIcon.SICK_NOTICE -> R.drawable.ic_thermometer
                    else -> R.drawable.ic_note_with_pen
                }
            )

            // Rebinding on every bind keeps both callbacks pointed at the template now shown, not
            // the one shown before reuse.
            templateView?.setOnClickListener { listener.onItemClicked(this) }
            deleteTemplate?.setOnClickListener { listener.onItemDeleted(this) }
        }
    }
}
