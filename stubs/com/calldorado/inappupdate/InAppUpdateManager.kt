// Stand-in for the Calldorado SDK: its in-app update manager; keeps the application it is given.
package com.calldorado.inappupdate

import android.app.Application

class InAppUpdateManager {
    var application: Application? = null

    fun b(app: Application) {
        application = app
    }

    companion object {
        val j = InAppUpdateManager()
    }
}
