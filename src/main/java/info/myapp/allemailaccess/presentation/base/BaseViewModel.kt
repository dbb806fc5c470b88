/*
 * Keeps one UI state per view model. Subclasses change it only through updateState, and screens
 * read it as a read-only StateFlow.
 */
package info.myapp.allemailaccess.presentation.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

abstract class BaseViewModel<S>(initialState: S) : ViewModel() {
    private val _uiState = MutableStateFlow(initialState)
    val uiState: StateFlow<S> = _uiState.asStateFlow()

    protected fun updateState(transform: (S) -> S) {
        // update may call transform more than once if another writer changes the value meanwhile,
        // so transform must be free of side effects.
        _uiState.update(transform)
    }
}
