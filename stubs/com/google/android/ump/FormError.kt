// Stand-in for Google UMP FormError: the code and message of a consent request or form failure.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String)
