package info.myapp.allemailaccess.calendar.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import info.myapp.allemailaccess.calendar.monthIndexOf
import info.myapp.allemailaccess.calendar.ui.CalendarMonthFragment
import java.util.Calendar

/**
 * One page a month, starting with the current month and the 11 after it; the item id of a page
 * is its month index, so pages keep their fragments when months are added before them.
 */
class CalendarPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    val monthIndices: MutableList<Int> = monthIndexOf(Calendar.getInstance()).let { (it until it + 12).toMutableList() }

    fun append12Months() {
        val last = monthIndices.last()
        monthIndices.addAll(last + 1..last + 12)
        notifyItemRangeInserted(monthIndices.size - 12, 12)
    }

    fun insert12Months() {
        val first = monthIndices.first()
        monthIndices.addAll(0, (first - 12 until first).toList())
        notifyItemRangeInserted(0, 12)
    }

    override fun getItemCount(): Int = monthIndices.size

    override fun getItemId(position: Int): Long = monthIndices[position].toLong()

    override fun containsItem(itemId: Long): Boolean = monthIndices.contains(itemId.toInt())

    override fun createFragment(position: Int): Fragment = CalendarMonthFragment.newInstance(monthIndices[position])
}
