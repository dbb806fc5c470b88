package info.myapp.allemailaccess.reminder.domain.usecases

import info.myapp.allemailaccess.reminder.data.LocationDataSource

class GetLocationUseCase(private val locationDataSource: LocationDataSource) {
    operator fun invoke() = locationDataSource.getLastKnownLocation()
}
