/*
 * Keeps the reminder screen's state in one ReminderUiState that the use cases fill and the
 * screen's calls change. The init block collects every reminder list into the state for the
 * ViewModel's life. Typed and searched place lookups share one job, so only the newest one writes
 * suggestions. A place chosen from the suggestions or from the current location sits in `place`
 * until addReminder uses it and clears it. Errors are string resource ids kept in the state.
 */
package info.myapp.allemailaccess.reminder.screens

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.presentation.base.BaseViewModel
import info.myapp.allemailaccess.reminder.domain.model.EmailReminder
import info.myapp.allemailaccess.reminder.domain.model.Place
import info.myapp.allemailaccess.reminder.domain.usecases.AddReminderUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.AutoCompleteUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.DeleteReminderUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.GetAllRemindersUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.GetLocationAddressUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.GetLocationUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.GetReminderUseCase
import info.myapp.allemailaccess.reminder.domain.usecases.SearchPlacesUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * `place` is the place picked for the next reminder; `error` is a string resource id, and null
 * means no error.
 */
data class ReminderUiState(
    val reminders: List<EmailReminder> = emptyList(),
    val suggestions: List<Place> = emptyList(),
    val place: Place? = null,
    val shownReminder: EmailReminder? = null,
    @StringRes val error: Int? = null,
)

class ReminderViewModel(
    getAllRemindersUseCase: GetAllRemindersUseCase,
    private val getReminderUseCase: GetReminderUseCase,
    private val addReminderUseCase: AddReminderUseCase,
    private val deleteReminderUseCase: DeleteReminderUseCase,
    private val getLocationUseCase: GetLocationUseCase,
    private val getLocationAddressUseCase: GetLocationAddressUseCase,
    private val autoCompleteUseCase: AutoCompleteUseCase,
    private val searchPlacesUseCase: SearchPlacesUseCase,
) : BaseViewModel<ReminderUiState>(ReminderUiState()) {
    /**
     * Shared by onPlaceTyped and searchPlaces so that each new lookup can cancel the previous one.
     */
    private var placesJob: Job? = null

    init {
        viewModelScope.launch {
            // Each emitted list replaces `reminders`, so the state follows the stored reminders
            // for as long as viewModelScope lives.
            getAllRemindersUseCase().collect { list -> updateState { it.copy(reminders = list) } }
        }
    }

    fun showReminder(id: Long) {
        viewModelScope.launch {
            val reminder = getReminderUseCase(id)
            updateState { it.copy(shownReminder = reminder) }
        }
    }

    /**
     * Blank text empties the suggestions without calling autocomplete, and it still cancels any
     * lookup that is running.
     */
    fun onPlaceTyped(text: String) = findPlaces { if (text.isBlank()) emptyList() else autoCompleteUseCase(text) }

    fun searchPlaces(text: String) = findPlaces { searchPlacesUseCase(text) }

    // A newer lookup replaces the one still running.
    private fun findPlaces(lookup: suspend () -> List<Place>) {
        // Cancelling first stops an older, slower lookup from overwriting newer suggestions.
        placesJob?.cancel()
        placesJob = viewModelScope.launch {
            val places = lookup()
            updateState { it.copy(suggestions = places) }
        }
    }

    fun choosePlace(place: Place) {
        // Picking a place also empties the suggestions and clears any earlier error, such as no
        // place.
        updateState { it.copy(place = place, suggestions = emptyList(), error = null) }
    }

    /** Called once the location permission is granted. */
    fun useCurrentLocation() {
        viewModelScope.launch {
            val location = getLocationUseCase()
            if (location == null) {
                // Without a location nothing is chosen; only the error is set.
                updateState { it.copy(error = R.string.reminder_error_no_location) }
                return@launch
            }
            // With no address, the coordinates become the name: 48.8566, 2.3522 gives "48.85660,
            // 2.35220", with the decimal separator of the default locale.
            val name = getLocationAddressUseCase(location)
                ?: "%.5f, %.5f".format(location.latitude, location.longitude)
            choosePlace(Place(name, location.latitude, location.longitude))
        }
    }

    /** Returns whether the reminder was accepted; an empty text or no place is refused with its reason. */
    fun addReminder(text: String): Boolean {
        val place = uiState.value.place
        // Blank text is checked first, so it is the reported error when the text and the place are
        // both missing.
        val error = when {
            text.isBlank() -> R.string.reminder_error_empty_text
            place == null -> R.string.reminder_error_no_place
            else -> null
        }
        // The error is written even when it is null, so a valid call clears a stale error.
        updateState { it.copy(error = error) }
        // `place == null` is already covered by `error`, but it lets the compiler treat `place` as
        // non-null below.
        if (place == null || error != null) return false
        viewModelScope.launch {
            // The text is trimmed before it is saved, so "  Call Ann " is stored as "Call Ann".
            addReminderUseCase(EmailReminder(text = text.trim(), placeName = place.name, latitude = place.latitude, longitude = place.longitude))
        }
        // The form is reset straight away, without waiting for the insert launched above to
        // finish.
        updateState { it.copy(place = null, suggestions = emptyList()) }
        return true
    }

    fun deleteReminder(reminder: EmailReminder) {
        viewModelScope.launch { deleteReminderUseCase(reminder) }
        // The shown reminder is cleared only when it is the one being deleted, matched by id.
        updateState { if (it.shownReminder?.id == reminder.id) it.copy(shownReminder = null) else it }
    }
}
