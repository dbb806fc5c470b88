package info.myapp.allemailaccess.attachments

import com.anggrayudi.storage.media.MediaFile

/** The main part of the file's MIME type, e.g. "image" for image/png. */
val MediaFile.mainType: String
    get() = mimeType.substringBefore('/')
