// Stand-in for the Calldorado SDK: the activity base that offers in-app updates; no update is ever available here.
package com.calldorado.inappupdate

import android.view.View
import androidx.appcompat.app.AppCompatActivity

open class InAppUpdateActivity : AppCompatActivity() {
    var updateRootView: View? = null

    fun N(view: View) {
        updateRootView = view
    }

    // Checks for an update; none is offered here, so nothing is shown.
    fun J() {}
}
