/*
 * Room row of the events table that also travels in intents and notifications as a Parcelable,
 * written and read field by field; with autoGenerate, an id of 0 on insert lets Room pick the id.
 */
package info.myapp.allemailaccess.calendar.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * eventDate is the local midnight of the event's day, eventStartTime the start in epoch millis.
 * An eventId of -1 marks an event not stored yet.
 */
@Entity(tableName = "events")
data class CalendarEvents(
    @PrimaryKey(autoGenerate = true) val eventId: Int,
    val eventTitle: String,
    val eventDescription: String = "",
    val eventDate: Long,
    val eventStartTime: Long = eventDate,
    val eventDuration: Long,
    val repeatTillDate: Long,
    val repeatType: String,
    val eventType: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order and createFromParcel reads them back in the same
     * order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(eventId)
        dest.writeString(eventTitle)
        dest.writeString(eventDescription)
        dest.writeLong(eventDate)
        dest.writeLong(eventStartTime)
        dest.writeLong(eventDuration)
        dest.writeLong(repeatTillDate)
        dest.writeString(repeatType)
        dest.writeString(eventType)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CalendarEvents> {
            // Null strings come back as empty strings.
            override fun createFromParcel(source: Parcel) = CalendarEvents(
                source.readInt(),
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readLong(),
                source.readLong(),
                source.readLong(),
                source.readLong(),
                source.readString().orEmpty(),
                source.readString().orEmpty(),
            )

            override fun newArray(size: Int) = arrayOfNulls<CalendarEvents>(size)
        }
    }
}
