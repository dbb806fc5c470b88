package info.myapp.allemailaccess.reminder.domain.usecases

import info.myapp.allemailaccess.reminder.data.LocationDataSource

/** A few suggestions while the place is typed. */
class AutoCompleteUseCase(private val locationDataSource: LocationDataSource) {
    suspend operator fun invoke(query: String) = locationDataSource.findPlaces(query, 5)
}
