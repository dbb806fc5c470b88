package info.myapp.allemailaccess.reminder.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A reminder shown when the device enters [radius] metres around the place.
 */
@Entity(tableName = "reminders")
data class EmailReminder(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val text: String,
    val placeName: String,
    val latitude: Double,
    val longitude: Double,
    val radius: Float = 100f,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(text)
        dest.writeString(placeName)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeFloat(radius)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EmailReminder> {
            override fun createFromParcel(source: Parcel): EmailReminder =
                EmailReminder(
                    source.readLong(),
                    source.readString().orEmpty(),
                    source.readString().orEmpty(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readFloat(),
                )

            override fun newArray(size: Int): Array<EmailReminder?> = arrayOfNulls(size)
        }
    }
}
