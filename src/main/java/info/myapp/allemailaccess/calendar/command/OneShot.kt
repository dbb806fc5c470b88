package info.myapp.allemailaccess.calendar.command

/**
 * Wraps a value that is to be handled once, even when the LiveData holding it is observed again.
 */
class OneShot<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
