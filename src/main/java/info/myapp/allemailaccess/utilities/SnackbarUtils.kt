package info.myapp.allemailaccess.utilities

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import info.myapp.allemailaccess.R

/** Both return the snackbar unshown; the caller shows it and may keep it to dismiss it. */
fun Context.showSnackbar(view: View, message: String): Snackbar =
    Snackbar.make(view, message, Snackbar.LENGTH_LONG)

fun showSnackbarWithAction(context: Context, view: View, message: String, actionText: String, action: () -> Unit): Snackbar =
    Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        .setAction(actionText) { action() }
        .setActionTextColor(ContextCompat.getColor(context, R.color.colorBlue))
