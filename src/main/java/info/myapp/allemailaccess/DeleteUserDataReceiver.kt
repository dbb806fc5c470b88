/*
 * Receives the local delete-user-data broadcast registered by the application and passes
 * Calldorado.q a new DeleteUserDataCommunicator, ignoring the intent's contents.
 */
package info.myapp.allemailaccess

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.calldorado.Calldorado

import info.myapp.allemailaccess.helper.DeleteUserDataCommunicator

class DeleteUserDataReceiver internal constructor() : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        Calldorado.q(context, DeleteUserDataCommunicator())
    }
}
