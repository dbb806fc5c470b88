// Stand-in for the Task that Firebase Remote Config returns: already complete, it calls each listener at once.
package com.google.firebase.remoteconfig

class RemoteConfigTask<T>(val result: T?, val exception: Exception? = null) {
    val isSuccessful: Boolean get() = exception == null

    fun addOnCompleteListener(listener: (RemoteConfigTask<T>) -> Unit) = apply { listener(this) }

    fun addOnFailureListener(listener: (Exception) -> Unit) = apply { exception?.let(listener) }
}
