/*
 * Main screen state wrapping one State, null by default; State has four cases, one carrying two
 * flags.
 */
package info.myapp.allemailaccess.presentation.main.viewmodel

data class MainUiState(val state: State? = null)

sealed class State {
    data class Ready(val hasUserConsent: Boolean, val isConsentOptionVisible: Boolean) : State()
    object StartOptin : State()
    object ShowCMPConsentDialog : State()
    object PreloadCMPConsentDialog : State()
}
