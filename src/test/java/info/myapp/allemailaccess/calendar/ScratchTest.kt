package info.myapp.allemailaccess.calendar

import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import info.myapp.allemailaccess.R
import info.myapp.allemailaccess.calendar.ui.CalendarFragment
import info.myapp.allemailaccess.presentation.main.ui.MainActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    @After fun tearDown() = stopKoin()
    @Test fun t() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val cal = CalendarFragment()
        main.navigateToFragment(cal)
        shadowOf(Looper.getMainLooper()).idle()
        val pager = cal.binding.monthPager
        println("A current=${pager.currentItem} months0=${cal.calendarPagerAdapter.monthIndices[0]} title=${cal.binding.monthTitle.text}")
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) { println("sel $position"); Exception().stackTrace.take(0).forEach { println("   $it") } }
        })
        println("width ${pager.width}")
        for (i in 1..14) {
            pager.beginFakeDrag(); pager.fakeDragBy(pager.width * 0.6f); pager.endFakeDrag()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            val a = cal.calendarPagerAdapter
            println("B$i current=${pager.currentItem} month=${a.monthIndices[pager.currentItem]} title=${cal.binding.monthTitle.text} size=${a.itemCount}")
        }
    }
}
