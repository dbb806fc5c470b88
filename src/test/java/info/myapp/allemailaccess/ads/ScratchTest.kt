package info.myapp.allemailaccess.ads
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.appvestor.adssdk.ads.model.ads.ApplovinNativeAdModel
import com.appvestor.adssdk.ads.model.ads.GamNativeAdModel
import com.google.android.gms.ads.nativead.NativeAd
import info.myapp.allemailaccess.AllEmailAccessApplication
import info.myapp.allemailaccess.calendar.data.model.CalendarEvents
import info.myapp.allemailaccess.calendar.ui.CalendarDayEventsFragment
import info.myapp.allemailaccess.calendar.ui.CalendarEventDetailsActivity
import info.myapp.allemailaccess.calendar.ui.CalendarFragment
import info.myapp.allemailaccess.presentation.main.ui.MainActivity
import info.myapp.allemailaccess.presentation.editproviders.ui.EditModeActivity
import info.myapp.allemailaccess.templates.ui.NewTemplateActivity
import info.myapp.allemailaccess.templates.ui.TemplateFragment
import info.myapp.allemailaccess.attachments.AttachmentsFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    @After fun tearDown() { stopKoin() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }
    private fun show(tag: String, a: Activity) {
        val r = a.window.decorView; r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY)); r.layout(0,0,1080,6000)
        println("SCR $tag: " + texts(r).filter { it.contains("Ad") || it.startsWith("HL") || it == "GO" })
    }
    private fun offer() = AllEmailAccessApplication.getInstance()!!.getAdManager()!!.offer(GamNativeAdModel(NativeAd("HL", "GO", "Store")))
    private fun offerAl() = AllEmailAccessApplication.getInstance()!!.getAdManager()!!.offer(ApplovinNativeAdModel(TextView(RuntimeEnvironment.getApplication()).apply { text = "HL-applovin" }))
    private fun frag(tag: String, f: Fragment) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", 0).edit().putBoolean("EditModeShown", true).commit()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get(); idle()
        a.navigateToFragment(f); idle()
        show("$tag before", a); offer(); idle(); show("$tag after gam", a); offerAl(); idle(); show("$tag after al", a)
    }
    @org.junit.Ignore @Test fun cal() = frag("calendar", CalendarFragment())
    @org.junit.Ignore @Test fun day() = frag("day", CalendarDayEventsFragment(System.currentTimeMillis()))
    @Test fun templates() = frag("templates", TemplateFragment())
    @Test fun attachments() {
        val d = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS); d.mkdirs(); java.io.File(d, "a.txt").writeText("x")
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", 0).edit().putBoolean("EditModeShown", true).commit()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get(); idle()
        a.navigateToFragment(AttachmentsFragment()); repeat(50) { Thread.sleep(20); idle() }
        show("att before", a); offer(); idle(); show("att after gam", a) }
    @Test fun home() { RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", 0).edit().putBoolean("EditModeShown", true).commit()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get(); idle(); show("home before", a); offer(); idle(); show("home after", a); offerAl(); idle(); show("home after al", a) }
    @Test fun edit() { val a = Robolectric.buildActivity(EditModeActivity::class.java).setup().get(); idle(); show("edit before", a); offer(); idle(); show("edit after", a); offerAl(); idle(); show("edit after al", a) }
    @Test fun newTemplate() { val a = Robolectric.buildActivity(NewTemplateActivity::class.java).setup().get(); idle(); show("newtpl before", a); offer(); idle(); show("newtpl after", a) }
    @Test fun event() {
        val ev = CalendarEvents(eventId = -1, eventTitle = "", eventDate = System.currentTimeMillis(), eventDuration = 3600000L, repeatTillDate = System.currentTimeMillis(), repeatType = "", eventType = "event")
        val a = Robolectric.buildActivity(CalendarEventDetailsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CalendarEventDetailsActivity::class.java).putExtra("event", ev)).setup().get(); idle()
        show("event before", a); offer(); idle(); show("event after", a); offerAl(); idle(); show("event after al", a) }
}
