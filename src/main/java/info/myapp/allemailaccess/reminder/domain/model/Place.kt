package info.myapp.allemailaccess.reminder.domain.model

data class Place(val name: String, val latitude: Double, val longitude: Double)
