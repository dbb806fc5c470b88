/*
 * Shows a themed dialog. Allow asks the system for phone state, call log and contacts permissions,
 * and Later only closes the dialog.
 */
package info.myapp.allemailaccess.helper

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import androidx.core.app.ActivityCompat
import info.myapp.allemailaccess.R

class DialogsUtils {
    /** Asks for the caller-id and home-screen permissions the app wants by default. */
    fun showRolesDialog(activity: Activity) {
        AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setTitle(R.string.roles_dialog_title)
            .setMessage(R.string.roles_dialog_message)
            .setPositiveButton(R.string.roles_dialog_allow) { _, _ ->
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS),
                    ROLES_REQUEST_CODE,
                )
            }
            .setNegativeButton(R.string.roles_dialog_later, null)
            .show()
    }

    companion object {
        /**
         * This code tags the permission request, so the activity's onRequestPermissionsResult must
         * match it to act on the user's answer.
         */
        private const val ROLES_REQUEST_CODE = 300
    }
}
