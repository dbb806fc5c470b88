package info.myapp.allemailaccess.reminder.domain.usecases

import android.location.Location
import info.myapp.allemailaccess.reminder.data.LocationDataSource

class GetLocationAddressUseCase(private val locationDataSource: LocationDataSource) {
    suspend operator fun invoke(location: Location) =
        locationDataSource.findAddress(location.latitude, location.longitude)
}
