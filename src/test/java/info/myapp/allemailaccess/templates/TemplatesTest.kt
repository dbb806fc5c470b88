/*
 * Robolectric tests cover the templates list in MainActivity and the NewTemplateActivity editor
 * against the TemplateDao taken from Koin. Each test opens the list from the drawer and waits for
 * the two templates present at start, then checks the rendered rows, the stored templates, toasts
 * and the clipboard. Rows exist only after a layout pass, so rows() measures and lays out the list
 * before reading titles.
 */
package info.myapp.allemailaccess.templates

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.adapter.emailprovider.EmailTemplate
import info.myapp.allemailaccess.presentation.main.ui.MainActivity
import info.myapp.allemailaccess.templates.data.Template
import info.myapp.allemailaccess.templates.data.TemplateDao
import info.myapp.allemailaccess.templates.ui.NewTemplateActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TemplatesTest {
    private lateinit var main: MainActivity
    private lateinit var dao: TemplateDao
    private val list get() = main.findViewById<RecyclerView>(R.id.templatesList)!!

    @Before
    fun setUp() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The DAO is resolved from the Koin context the application started, so the test reads and
        // writes the same templates the screens show.
        dao = GlobalContext.get().get()
        main.findViewById<TextView>(R.id.menuTemplates)!!.performClick()
        // Both templates present at start must be on screen before any test runs.
        waitFor { rows().size == 2 }
    }

    /**
     * Stops Koin so the next test's application can start it again.
     */
    @After
    fun tearDown() { stopKoin() }

    /**
     * Throws "timed out" after 5 s, so a wait that never succeeds fails the test at the wait
     * itself.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    private fun rows(): List<TextView> {
        // RecyclerView creates child views only during layout, so a forced pass over a 1080 by
        // 4000 area binds the rows; children without a title view, such as the one at position 0,
        // are dropped.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById(R.id.tvTemplateTitle) }
    }

    /**
     * The first value of the flow is the current table contents.
     */
    private fun stored(): List<Template> = runBlocking { dao.getTemplates().first() }

    /**
     * Without an extra the editor opens blank for a new template; with one it edits that template.
     */
    private fun editor(extra: EmailTemplate? = null) = Robolectric.buildActivity(NewTemplateActivity::class.java,
        Intent(main, NewTemplateActivity::class.java).apply { extra?.let { putExtra(NewTemplateActivity.TEMPLATE, it) } }).setup().get()

    private fun NewTemplateActivity.fill(title: String, content: String) = apply {
        findViewById<EditText>(R.id.titleEditText)!!.setText(title)
        findViewById<EditText>(R.id.contentEditText)!!.setText(content)
    }

    @Test
    fun listShowsTemplatesWithAdAndOpensEditor() {
        // A blank title makes the row show the content instead.
        runBlocking { dao.insert(Template(title = " ", content = "Body only")) }
        waitFor { rows().size == 3 }
        assertEquals(listOf("Sick notice", "Out of office", "Body only"), rows().map { it.text.toString() })
        // Position 0 holds a row of view type 1, so template rows start at child 1, which is why
        // icons are read from children 1 to 3.
        assertTrue(list.adapter!!.getItemViewType(0) == 1)
        val icons = (1..3).map { shadowOf((list.getChildAt(it).findViewById<ImageView>(R.id.ivtemplateIcon)!!).drawable).createdFromResId }
        assertEquals(listOf(R.drawable.ic_thermometer, R.drawable.ic_out_of_office_tab, R.drawable.ic_note_with_pen), icons)
        list.getChildAt(1).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(NewTemplateActivity::class.java.name, started.component!!.className)
        // Clicking the first template row passes the editor a template with the stored id.
        assertEquals(stored()[0].id, (started.getSerializableExtra(NewTemplateActivity.TEMPLATE) as EmailTemplate).id)
    }

    @Test
    fun newTemplateIsSavedAndListed() {
        main.findViewById<android.view.View>(R.id.addTemplateButton)!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertFalse(intent.hasExtra(NewTemplateActivity.TEMPLATE))
        val editor = Robolectric.buildActivity(NewTemplateActivity::class.java, intent).setup().get().fill("Thanks", "Thank you!")
        editor.findViewById<android.view.View>(R.id.saveBtn)!!.performClick()
        waitFor { editor.isFinishing }
        assertEquals("Template saved", ShadowToast.getTextOfLatestToast())
        waitFor { rows().size == 3 }
        assertEquals("Thanks", rows()[2].text.toString())
        // After the two templates present at start, the new one is stored third with id 3.
        assertEquals(Template(3, "Thanks", "Thank you!"), stored()[2])
    }

    @Test
    fun blankTitleOrContentSavesNothingButBackCloses() {
        // A blank title or blank content blocks saving, so the editor stays open and no toast
        // appears; back then closes it without storing anything.
        for ((title, content) in listOf(" " to "Body", "Title" to "  ")) {
            val editor = editor().fill(title, content)
            editor.findViewById<android.view.View>(R.id.saveBtn)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(editor.isFinishing)
            editor.onBackPressedDispatcher.onBackPressed()
            assertTrue(editor.isFinishing)
        }
        // The pause gives any background insert time to land before the count is checked.
        Thread.sleep(200)
        assertEquals(2, stored().size)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editSavesByIdAndListShowsChange() {
        val first = stored()[0]
        val editor = editor(EmailTemplate(first.id, first.title, first.content))
        assertEquals(first.title, editor.findViewById<EditText>(R.id.titleEditText)!!.text.toString())
        assertEquals(first.content, editor.findViewById<EditText>(R.id.contentEditText)!!.text.toString())
        // Here back press, not the save button, stores the change, and the template is updated
        // under its id rather than added.
        editor.fill("Ill today", first.content).onBackPressedDispatcher.onBackPressed()
        waitFor { rows()[0].text.toString() == "Ill today" }
        assertEquals(listOf(first.copy(title = "Ill today")), stored().filter { it.id == first.id })
        assertEquals(2, stored().size)
    }

    @Test
    fun copyPutsContentOnClipboardUnlessBlank() {
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Blank content copies nothing and shows no toast; an empty title does not block copying.
        val editor = editor().fill("", "  ")
        editor.findViewById<android.view.View>(R.id.copyBtn)!!.performClick()
        assertFalse(clipboard.hasPrimaryClip())
        assertNull(ShadowToast.getTextOfLatestToast())
        editor.fill("", "Copy me").findViewById<android.view.View>(R.id.copyBtn)!!.performClick()
        assertEquals("Copy me", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Template copied to clipboard", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteFromRowDropsIt() {
        // The delete button on child 1 removes the first template, leaving only "Out of office".
        list.getChildAt(1).findViewById<ImageView>(R.id.deleteButton)!!.performClick()
        waitFor { rows().size == 1 }
        assertEquals("Out of office", rows()[0].text.toString())
        assertEquals(listOf("Out of office"), stored().map { it.title })
    }
}
