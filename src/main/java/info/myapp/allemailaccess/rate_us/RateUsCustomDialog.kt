/*
 * A title-less dialog holding a rating bar. Any user-set rating above zero stores the flag and
 * closes the dialog.
 */
package info.myapp.allemailaccess.rate_us

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.RatingBar
import androidx.preference.PreferenceManager
import info.myapp.allemailaccess.R

/** A rating given marks the user as "alreadyContributed", which ends the rating prompts. */
class RateUsCustomDialog(context: Context) : Dialog(context) {
    init {
        // requestWindowFeature must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_rate_us)
        // fromUser ignores ratings set from code, and rating > 0 ignores a bar cleared to zero.
        findViewById<RatingBar>(R.id.rating_bar)!!.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser && rating > 0) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("alreadyContributed", true).apply()
                dismiss()
            }
        }
    }
}
