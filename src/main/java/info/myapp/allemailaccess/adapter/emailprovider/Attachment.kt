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
        file.uri.path.orEmpty(),
        file,
        file.fullName,
        file.baseName,
        file.formattedSize,
        // On Q and later the media store reports the date in seconds; a raw file reports milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !file.isRawFile)
            getFormattedDate(file.lastModified * 1000)
        else getFormattedDate(file.lastModified)
    )
}
