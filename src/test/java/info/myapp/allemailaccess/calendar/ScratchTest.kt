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
            override fun onPageSelected(position: Int) { println("sel $position"); Exception().stackTrace.take(12).forEach { println("   $it") } }
        })
        pager.setCurrentItem(0, false)
        shadowOf(Looper.getMainLooper()).idle()
        println("B current=${pager.currentItem} title=${cal.binding.monthTitle.text} size=${cal.calendarPagerAdapter.itemCount}")
    }
}
