/*
 * Turns a callback into a FlowCollector that hands each emitted value to action, unchanged.
 */
package info.myapp.allemailaccess.presentation.base.extensions

import kotlinx.coroutines.flow.FlowCollector

internal class FragmentFlowCollector<T>(
    private val action: (value: T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
