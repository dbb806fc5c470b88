/*
 * Shows the given fragment; CalendarMonthFragment expects its activity to implement this.
 */
package info.myapp.allemailaccess.calendar.ui

import androidx.fragment.app.Fragment

interface IFragmentNavigator {
    fun navigateToFragment(newFragment: Fragment)
}
