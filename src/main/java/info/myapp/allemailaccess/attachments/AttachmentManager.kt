package info.myapp.allemailaccess.attachments

import android.content.Context
import android.os.Environment
import com.anggrayudi.storage.media.MediaFile
import java.io.File

/**
 * The attachments are the files of the public Downloads folder, where email apps save them, newest
 * first.
 */
class AttachmentManager(private val context: Context) : IAttachmentManager {
    override fun getAttachments() =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles().orEmpty()
            .filter { it.isFile }
            .sortedByDescending { it.lastModified() }
            .map { MediaFile(context, it) }

    /**
     * The new name is a base name: the file keeps its extension. The raw file is renamed, as
     * MediaFile.renameTo also updates the media store, which a file:// uri does not have.
     */
    override fun rename(file: MediaFile, newName: String): Boolean {
        val name = if (file.extension.isEmpty()) newName else "$newName.${file.extension}"
        return file.toRawFile()?.let { it.renameTo(File(it.parent, name)) } == true
    }

    override fun delete(file: MediaFile) = file.delete()
}
