/*
 * Builds one activity through to resumed in Robolectric, then dumps its visible text and a
 * screenshot of its decor view.
 */
package info.myapp.allemailaccess

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start: brings the launcher activity (or -Dactivity=class) to resumed under Robolectric, prints the
 * texts on screen and writes a PNG of the window under target/. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @After
    fun tearDown() {
        // Koin's global context survives between tests in one JVM, and stopping it lets the next
        // application start Koin again.
        stopKoin()
    }

    @Test
    fun start() {
        val name = System.getProperty("activity")?.takeIf { it.isNotBlank() }
            ?: "info.myapp.allemailaccess.presentation.main.ui.MainActivity"
        // A wrong -Dactivity name throws ClassNotFoundException, and because the cast is unchecked
        // a non-Activity class fails only when it is built.
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup().get()
        // Runs posted main-looper work so that layout and deferred UI updates finish before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("resumed: $name")
        printTexts(root, "")
        // A zero-sized view would make createBitmap throw, so coerceAtLeast(1) yields a 1×1 image
        // instead.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start-${activity.javaClass.simpleName}.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${out.absolutePath}")
    }

    private fun printTexts(view: View, indent: String) {
        // Invisible and gone subtrees are skipped whole, and each nesting level adds two spaces of
        // indent.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), "$indent  ")
    }
}
