package info.myapp.allemailaccess.reminder.domain.repository

import android.content.Context

/**
 * Kept in the "MyPreferences" file, where MainActivity also reads "EditModeShown".
 */
class EmailProvidersRepository(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    /**
     * Provider ids in the order they were stored.
     */
    fun getSelectedProviderIds(): List<Int> =
        preferences.getString(KEY_SELECTED_PROVIDERS, "")!!.split(',').mapNotNull { it.toIntOrNull() }

    fun setSelectedProviderIds(ids: List<Int>) {
        preferences.edit().putString(KEY_SELECTED_PROVIDERS, ids.joinToString(",")).apply()
    }

    fun isFirstTimeEdit(): Boolean = preferences.getBoolean(KEY_FIRST_TIME_EDIT, true)

    fun setFirstTimeEditCompleted() {
        preferences.edit().putBoolean(KEY_FIRST_TIME_EDIT, false).apply()
    }

    fun isEditModeShown(): Boolean = preferences.getBoolean(KEY_EDIT_MODE_SHOWN, false)

    fun setEditModeShown() {
        preferences.edit().putBoolean(KEY_EDIT_MODE_SHOWN, true).apply()
    }

    private companion object {
        const val PREFERENCE_NAME = "MyPreferences"
        const val KEY_SELECTED_PROVIDERS = "SelectedProviders"
        const val KEY_FIRST_TIME_EDIT = "FirstTimeEdit"
        const val KEY_EDIT_MODE_SHOWN = "EditModeShown"
    }
}
