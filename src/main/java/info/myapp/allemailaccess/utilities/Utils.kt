/*
 * Small view helpers: dismissing the soft keyboard for a view's window and converting
 * density-independent pixels to pixels.
 */
package info.myapp.allemailaccess.utilities

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the virtual keyboard from the screen.
 */
fun hideKeyboard(view: View) {
    val inputMethodManager =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags 0 puts no restriction on the hide request; the token identifies the window that holds
    // this view.
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun dpToPx(dp: Int): Int {
    // Uses the system-wide density, and toInt truncates: 10 dp at density 2.75 gives 27.5, which
    // is returned as 27.
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}
