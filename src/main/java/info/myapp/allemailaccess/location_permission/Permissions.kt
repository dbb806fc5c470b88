/*
 * Checks a runtime permission as a Context extension, with a plain-function form that Java callers
 * see as hasPermissionFor.
 */
package info.myapp.allemailaccess.location_permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

@JvmName("hasPermissionFor")
fun hasPermission(context: Context, permission: String): Boolean = context.hasPermission(permission)
