// Stand-in for the Calldorado SDK: records what the app tells it (stat events, conditions, toggles, colours, consent).
package com.calldorado

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.appvestor.adssdk.ads.model.logs.adshown.AdRevenuePaidLog
import com.calldorado.ui.settings.SettingsActivity
import info.myapp.allemailaccess.helper.DeleteUserDataCommunicator

object Calldorado {
    enum class ColorElement {
        MainColor, ToolbarColor, FeatureBgColor, MainTextColor, NavigationColor, AccentColor, DarkAccentColor,
        TabIconButtonTextColor, SelectedTabIconColor, TabIconSelectedColor, FeatureViewCloseColor,
        NativeFieldToolbarColor, NativeFieldCloseColor
    }

    enum class Condition { EULA, PRIVACY_POLICY }

    enum class SettingsToggle {
        COMPLETED_CALL, MISSED_CALL, NO_ANSWER_CALL, NOTIFICATION_REMINDERS, REAL_TIME_CALLER_ID,
        TUTORIALS_ENABLED, UNKNOWN_CALL, CALLER_ID_FOR_CONTACTS, LOCATION_ENABLED
    }

    /** Stat events in the order they arrived: name and parameters (null for plain l() events). */
    val events = mutableListOf<Pair<String, Bundle?>>()
    val toggles = mutableMapOf<SettingsToggle, Boolean>()
    val colors = mutableMapOf<ColorElement, Int>()
    val revenueLogs = mutableListOf<AdRevenuePaidLog>()
    var privacyPolicyUrl: String? = null
    var started = false

    private fun prefs(context: Context) = context.getSharedPreferences("calldorado", Context.MODE_PRIVATE)

    fun l(context: Context, name: String) {
        events.add(name to null)
    }

    fun a(context: Context, conditions: Map<Condition, Boolean>) {
        val editor = prefs(context).edit()
        conditions.forEach { (condition, accepted) -> editor.putBoolean(condition.name, accepted) }
        editor.apply()
    }

    fun e(context: Context): Map<Condition, Boolean> {
        val prefs = prefs(context)
        return Condition.values().filter { prefs.contains(it.name) }.associateWith { prefs.getBoolean(it.name, false) }
    }

    fun n(context: Context, consent: Boolean) {
        prefs(context).edit().putBoolean("consent", consent).apply()
    }

    // Data may be sold only with the user's consent as last given through n().
    fun g(context: Context): Boolean = prefs(context).getBoolean("consent", false)

    // The SDK runs in the app's main process only; a null process name (as under Robolectric) is the main one.
    fun h(context: Context): Boolean = Application.getProcessName().let { it == null || it == context.packageName }

    fun i(context: Context, log: AdRevenuePaidLog) {
        revenueLogs.add(log)
    }

    fun o(context: Context, colorMap: Map<ColorElement, Int>) {
        colors.putAll(colorMap)
    }

    fun p(context: Context, url: String) {
        privacyPolicyUrl = url
    }

    // Asked for when the user wants their data deleted: the app's communicator deletes it.
    fun q(context: Context, communicator: DeleteUserDataCommunicator) {
        communicator.deleteUserData(context)
    }

    fun r(context: Context, settings: Map<SettingsToggle, Boolean>) {
        toggles.putAll(settings)
    }

    fun s(context: Context) {
        context.startActivity(Intent(context, SettingsActivity::class.java))
    }

    fun t(context: Context) {
        started = true
    }
}
