package info.myapp.allemailaccess.adapter.emailprovider

import android.os.Build

import com.anggrayudi.storage.media.MediaFile

import info.myapp.allemailaccess.calendar.getFormattedDate

data class Attachment(
    val id: String, val file: MediaFile, val fullName: String, val baseName: String,
    val size: String, val date: String,
) : ListItem {

    /**
     * The id is the file path, so files without a path all share the same id.
     */
    constructor(file: MediaFile) : this(
        file.m().path.orEmpty(),
        file,
        file.h(),
        file.b(),
        file.g(),
        // Q and later report the date in seconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            getFormattedDate(file.i() * 1000)
        else getFormattedDate(file.i())
    )
}
