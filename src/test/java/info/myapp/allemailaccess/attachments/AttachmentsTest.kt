/*
 * Drives the attachments screen of MainActivity under Robolectric against real files in a
 * temporary public Downloads folder. Each test writes files, opens the screen through the menu,
 * and then checks the list, the open and share intents, renaming and deferred deletion. The
 * helpers lay out the RecyclerView so that its rows exist as child views, and they idle the main
 * looper after each click so that posted work and dialogs settle. Files are recreated in setUp,
 * but the storage directory is shared across the class.
 */
package info.myapp.allemailaccess.attachments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calldorado.Calldorado
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.calendar.getFormattedDate
import info.myapp.allemailaccess.presentation.main.ui.MainActivity
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AttachmentsTest {
    companion object { private val storage = Files.createTempDirectory("storage") }
    private lateinit var main: MainActivity
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * This is a getter, so each call asks the shadowed Environment again and resolves inside the
     * storage directory set in setUp.
     */
    private val downloads get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    private val list get() = main.findViewById<RecyclerView>(R.id.attachmentsList)!!

    @Before
    fun setUp() {
        Calldorado.events.clear()
        // As on a device, the public Downloads folder lies in the external storage directory (FileProvider's
        // external-path); FileProvider keeps its roots for the process, so every test uses the same one.
        ShadowEnvironment.setExternalStorageDirectory(storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        // Wiping and recreating the folder keeps files from an earlier test out of the list,
        // because the storage directory itself is shared by every test.
        downloads.deleteRecursively()
        downloads.mkdirs()
    }

    @After
    fun tearDown() { stopKoin() }

    /**
     * The modification time is set explicitly because the list order and the date text both come
     * from it, not from creation order.
     */
    private fun file(name: String, text: String, modified: Long) = File(downloads, name).apply { writeText(text); setLastModified(modified) }

    private fun open() {
        // setup() takes the activity through create, start and resume, so the menu view exists
        // before it is clicked.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        main.findViewById<View>(R.id.menuAttachments)!!.performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun rows(): List<View> {
        // A RecyclerView creates no children until it is laid out, and the 4000 px height leaves
        // room for every row in these small lists.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Rows without an attachmentName view are not file rows, such as the ad at the top, so
        // indices used by click() count files only.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.attachmentName) != null }
    }

    private fun names() = rows().map { it.findViewById<TextView>(R.id.attachmentName)!!.text.toString() }

    private fun click(row: Int, id: Int) { rows()[row].findViewById<View>(id)!!.performClick(); idle() }

    /**
     * This takes the most recent dialog, so it must be called right after the click that opens the
     * dialog it means.
     */
    private fun dialogButton(which: Int) { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick(); idle() }

    private fun assertProvidesFile(uri: Uri, text: String) {
        // The URI must come from the app's FileProvider authority rather than be a file URI, and
        // reading it back proves that the provider maps it to the right file.
        assertEquals("content://info.myapp.allemailaccess.fileprovider", "${uri.scheme}://${uri.authority}")
        assertEquals(text, main.contentResolver.openInputStream(uri)!!.reader().readText())
    }

    /**
     * This returns null when no snackbar is showing, which the share test relies on after a
     * cancelled share.
     */
    private fun snack() = main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun listShowsFilesWithAds() {
        file("a.txt", "12345", 1_600_000_000_000)
        file("b.pdf", "x", 1_700_000_000_000)
        file("c.png", "x", 1_650_000_000_000)
        open()
        // The order is newest modified first: b.pdf at 1.70e12 ms, then c.png at 1.65e12, then
        // a.txt at 1.60e12.
        assertEquals(listOf("b.pdf", "c.png", "a.txt"), names())
        // The adapter's first position has view type 1, which is not a file row; rows() filters it
        // out.
        assertEquals(1, list.adapter!!.getItemViewType(0))
        val a = rows()[2]
        // The five characters written as "12345" give a 5-byte file, shown as "5 B".
        assertEquals("5 B", a.findViewById<TextView>(R.id.attachmentSize)!!.text.toString())
        assertEquals(getFormattedDate(1_600_000_000_000), a.findViewById<TextView>(R.id.attachmentDate)!!.text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.attachmentEmptyTv)!!.visibility)
    }

    @Test
    fun noFilesShowsEmptyText() {
        open()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.attachmentEmptyTv)!!.visibility)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun openSendsViewIntentOrToastsWithoutApp() {
        file("doc.pdf", "opened bytes", 1L)
        open()
        click(0, R.id.openAttachment)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/pdf", intent.type)
        assertProvidesFile(intent.data!!, "opened bytes")
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // After this, Robolectric starts only activities that resolve, and nothing handles the
        // view intent, so the second click takes the toast path.
        shadowOf(main.application).checkActivities(true)
        click(0, R.id.openAttachment)
        assertEquals("Can't open this file", ShadowToast.getTextOfLatestToast())
        // Two clicks log one event, so a failed open records no "attachment_opened" entry.
        assertEquals(1, Calldorado.events.count { it.first == "attachment_opened" })
    }

    @Test
    fun shareShowsSnackbarOnOk() {
        file("doc.pdf", "shared bytes", 1L)
        open()
        click(0, R.id.shareAttachment)
        val chooser = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertProvidesFile(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!, "shared bytes")
        // The fragment reports a share in progress between starting the chooser and receiving its
        // result.
        assertTrue(AttachmentsFragment.isSharing())
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null)
        // The result is delivered first, and the snackbar check follows a pause and resume, the
        // order a device takes when returning from the chooser.
        controller.pause().resume()
        idle()
        assertEquals(null, snack())
        assertFalse(AttachmentsFragment.isSharing())
        click(0, R.id.shareAttachment)
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        controller.pause().resume()
        idle()
        assertEquals("doc.pdf shared", snack())
    }

    @Test
    fun renameRenamesOnDisk() {
        file("report.pdf", "x", 1L)
        open()
        click(0, R.id.renameAttachment)
        // The rename field opens focused and holds the name without its extension; the extension
        // is appended again on save.
        val edit = ShadowDialog.getLatestDialog().currentFocus as EditText
        assertEquals("report", edit.text.toString())
        edit.setText("summary")
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("summary.pdf"), names())
        // The file on disk is renamed, not only the list entry.
        assertEquals(listOf("summary.pdf"), downloads.list()!!.toList())
        assertEquals("report.pdf renamed", snack())
    }

    @Test
    fun deleteUndoAndLeaving() {
        file("a.txt", "x", 2L)
        file("b.txt", "x", 1L)
        open()
        // Deletion is deferred: the row leaves the list at once, but the file stays until the undo
        // chance has passed.
        click(0, R.id.deleteAttachment)
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("b.txt"), names())
        assertEquals("a.txt deleted", snack())
        main.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        idle()
        // Undo brings the row back at its original place, ahead of b.txt.
        assertEquals(listOf("a.txt", "b.txt"), names())
        assertTrue(File(downloads, "a.txt").exists())
        click(0, R.id.deleteAttachment)
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        // Even after the second confirm the file is still on disk.
        assertTrue(File(downloads, "a.txt").exists())
        // Leaving the screen commits the pending deletion, and it removes only the deleted file.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(File(downloads, "a.txt").exists())
        assertTrue(File(downloads, "b.txt").exists())
    }
}
