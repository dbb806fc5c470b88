/*
 * Drives the main screen's start-up consent flow as a series of State values published in
 * MainUiState. Construction runs prepare, which either goes straight to the CMP check or emits an
 * optional preload state and then StartOptin. onOptinFinished runs the same CMP check, which
 * either shows the consent dialog or settles on Ready. refreshState and onCMPFailed compute Ready
 * with its ad flags.
 */
package info.myapp.allemailaccess.presentation.main.viewmodel

import androidx.lifecycle.viewModelScope
import info.myapp.allemailaccess.presentation.base.BaseViewModel
import info.myapp.allemailaccess.presentation.base.cmp.usecases.ShouldAllowPersonalisedAdsUseCase
import info.myapp.allemailaccess.presentation.base.cmp.usecases.ShouldCMPPreloadUseCase
import info.myapp.allemailaccess.presentation.base.cmp.usecases.ShouldShowCMPAfterOptinUseCase
import info.myapp.allemailaccess.presentation.base.cmp.usecases.ShouldShowCMPOptionInMenuUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel(
    private val isInstalledFromUpdate: Boolean,
    private val shouldShowOptin: Boolean,
    private val shouldCMPPreloadUseCase: ShouldCMPPreloadUseCase,
    private val shouldShowCMPAfterOptinUseCase: ShouldShowCMPAfterOptinUseCase,
    private val shouldAllowPersonalisedAdsUseCase: ShouldAllowPersonalisedAdsUseCase,
    private val shouldShowCMPOptionInMenuUseCase: ShouldShowCMPOptionInMenuUseCase,
) : BaseViewModel<MainUiState>(
    MainUiState()
) {
    /**
     * Starts the flow as soon as the view model is created.
     */
    init { prepare() }
    private suspend fun presentCMPIfNeeded() {
        // After the dialog state, Ready is only reached when refreshState or onCMPFailed is called
        // later.
        if (shouldShowCMPAfterOptinUseCase.shouldShow(isInstalledFromUpdate)) updateState { it.copy(State.ShowCMPConsentDialog) }
        else setState()
    }

    // A failed CMP skips the personalised ads check and reports them as not allowed
    private fun setState(failedCMP: Boolean = false) {
        // A new coroutine in viewModelScope, so presentCMPIfNeeded returns before Ready is set.
        viewModelScope.launch {
            val allowPersonalisedAds =
                !failedCMP && shouldAllowPersonalisedAdsUseCase.shouldAllow(isInstalledFromUpdate)
            val showCmpOptionInMenu = shouldShowCMPOptionInMenuUseCase.shouldShow(isInstalledFromUpdate)
            updateState {
                it.copy(
                    State.Ready(
                        allowPersonalisedAds, showCmpOptionInMenu))
            }
        }
    }

    fun refreshState() {
        setState()
    }

    fun onCMPFailed() {
        setState(true)
    }

    fun onOptinFinished() {
        viewModelScope.launch(Dispatchers.IO) { presentCMPIfNeeded() }
    }

    private fun prepare() {
        viewModelScope.launch(Dispatchers.IO) {
            // Without the optin, StartOptin is never emitted and the CMP check runs at once.
            if (!shouldShowOptin) { presentCMPIfNeeded(); return@launch }
            // The preload state is set only when the use case asks for it, and StartOptin replaces
            // it right after.
            if (shouldCMPPreloadUseCase.shouldPreload(isInstalledFromUpdate))
                updateState { it.copy(State.PreloadCMPConsentDialog) }
            updateState { it.copy(State.StartOptin) }
        }
    }
}
