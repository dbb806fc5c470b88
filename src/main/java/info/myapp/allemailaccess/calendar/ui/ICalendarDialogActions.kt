/*
 * Callbacks for the positive and negative buttons of a calendar dialog.
 */
package info.myapp.allemailaccess.calendar.ui

interface ICalendarDialogActions {
    fun onPositiveActionPressed()
    fun onNegativeActionPressed()
}
