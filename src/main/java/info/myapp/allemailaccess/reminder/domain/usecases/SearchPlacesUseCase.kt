package info.myapp.allemailaccess.reminder.domain.usecases

import info.myapp.allemailaccess.reminder.data.LocationDataSource

/** The fuller result list when the typed place is searched. */
class SearchPlacesUseCase(private val locationDataSource: LocationDataSource) {
    suspend operator fun invoke(query: String) = locationDataSource.findPlaces(query, 10)
}
