// Stand-in for the Calldorado SDK: its opt-in; keeps whether opt-in is done and the legal terms accepted.
package com.calldorado.optin

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object OptinApi {
    private const val DONE = "optin_done"
    private const val ACCEPTED = "legal_accepted"

    private fun prefs(context: Context) = context.getSharedPreferences("calldorado_optin", Context.MODE_PRIVATE)

    // Whether opt-in still has to be shown.
    fun d(context: Context, permissions: List<OptinPermission>): Boolean = !prefs(context).getBoolean(DONE, false)

    // Runs the opt-in as its screens would once the user accepts: accepted, the location screen, finished.
    fun e(activity: Activity, requestCode: Int, callback: OptinCallback, permissions: List<OptinPermission>) {
        Handler(Looper.getMainLooper()).post {
            prefs(activity).edit().putBoolean(ACCEPTED, true).apply()
            callback.a()
            callback.b(OptinCallback.Screens.LOCATION_SCREEN)
            prefs(activity).edit().putBoolean(DONE, true).apply()
            callback.c()
        }
    }

    object Theme {
        var privacyPolicyUrl: String? = null

        fun a(context: Context, url: String) {
            privacyPolicyUrl = url
        }
    }

    object Legality {
        var privacyPolicyUrl: String? = null
        var eulaUrl: String? = null

        fun a(context: Context): Boolean = prefs(context).getBoolean(ACCEPTED, false)

        fun f(context: Context, url: String) {
            privacyPolicyUrl = url
        }

        fun h(context: Context, url: String) {
            eulaUrl = url
        }
    }
}
