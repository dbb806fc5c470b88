package info.myapp.allemailaccess.reminder.screens

interface IExpandSheetCallback {
    fun expandBottomSheet()
}
