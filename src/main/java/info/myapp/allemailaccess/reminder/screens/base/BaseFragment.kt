package info.myapp.allemailaccess.reminder.screens.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    /**
     * Called by MainActivity on back; returns true when the fragment consumed the press.
     */
    open fun handleOnBackPressed(): Boolean = false
}
