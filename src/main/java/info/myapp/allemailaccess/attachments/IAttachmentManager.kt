/*
 * Storage access the attachment use cases go through: listing MediaFiles, and renaming or deleting
 * one with a success flag.
 */
package info.myapp.allemailaccess.attachments

import com.anggrayudi.storage.media.MediaFile

interface IAttachmentManager {
    fun getAttachments(): List<MediaFile>
    fun rename(file: MediaFile, newName: String): Boolean
    fun delete(file: MediaFile): Boolean
}
