package info.myapp.allemailaccess.utilities

import android.content.Context
import androidx.annotation.StringRes

fun getScreenHeight(context: Context): Float = context.resources.displayMetrics.heightPixels.toFloat()

fun screenWidth(context: Context): Float = context.resources.displayMetrics.widthPixels.toFloat()

/**
 * The string with the styling (bold, italic, …) its resource carries.
 */
fun getStyledText(context: Context, @StringRes id: Int): CharSequence = context.getText(id)
